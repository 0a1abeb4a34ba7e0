package com.pellefen.pellefen.utils

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText
import com.google.android.material.button.MaterialButton
import com.pellefen.pellefen.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun String.isMailValid(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * At least 6 characters, the same rule the mail login applies.
 */
fun String.isPasswordValid(): Boolean = length >= 6

/**
 * Runs validate with the field's text after every edit.
 */
fun EditText.validateFocus(validate: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            validate(s?.toString() ?: "")
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

/**
 * Runs validate with the field's text each time the field loses focus.
 */
fun EditText.validateFocusEnd(validate: (String) -> Unit) {
    setOnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) validate(text.toString())
    }
}

/**
 * Enables the button only while every input is valid.
 */
infix fun MaterialButton.validateInputs(inputs: BooleanArray) {
    if (inputs.all { it }) enabled() else disabled()
}

/**
 * Keeps the text in the DD/MM/AAAA template: typed digits fill the template's letters in order and
 * the slashes stay in place.
 */
fun EditText.setDateTextFormat() {
    addTextChangedListener(object : TextWatcher {
        private var current = ""
        override fun afterTextChanged(s: Editable?) {
            if (s.toString() == current) return
            val digits = s.toString().filter { it.isDigit() }.take(8)
            val formatted = StringBuilder(context.getString(R.string.birthdateFormat))
            var next = 0
            var cursor = 0
            for (i in formatted.indices) {
                if (formatted[i] != '/' && next < digits.length) {
                    formatted.setCharAt(i, digits[next++])
                    cursor = i + 1
                }
            }
            current = formatted.toString()
            setText(current)
            setSelection(cursor)
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

/**
 * True for an existing, not future date written dd/MM/yyyy, such as 31/12/1990.
 */
fun checkDateFormat(date: String): Boolean {
    if (!Regex("\\d{2}/\\d{2}/\\d{4}").matches(date)) return false
    return try {
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        format.isLenient = false
        !format.parse(date)!!.after(Date())
    } catch (e: Exception) {
        false
    }
}
