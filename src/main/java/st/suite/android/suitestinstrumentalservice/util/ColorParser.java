/*
 * Converts CSS-style color strings into one text form, rgba(r, g, b, a), with channels from 0 to
 * 255 and alpha from 0 to 1. getRGBA tries a named color from colorMap first, then a 3- or 6-digit
 * hex code, then the rgba, argb, rgb, hsla and hsl function forms matched by the compiled
 * patterns. Input that fits none of these yields null, as do rgb channels or an alpha outside
 * their range. Each successful path ends in formatRGBA, either directly or through
 * colorIntToRGBString, which unpacks a packed ARGB number.
 */
package st.suite.android.suitestinstrumentalservice.util;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorParser {

    /**
     * Keys are lowercase names and values are #AARRGGBB hex with alpha first, the layout
     * colorIntToRGBString unpacks. transparent is the only entry with zero alpha; the rest are
     * opaque, and some names share a value, such as aqua and cyan.
     */
    private static Map<String, String> colorMap = new HashMap<>();
    static {
        colorMap.put("transparent", "#00000000");
        colorMap.put("aliceblue", "#FFF0F8FF");
        colorMap.put("antiquewhite", "#FFFAEBD7");
        colorMap.put("aqua", "#FF00FFFF");
        colorMap.put("aquamarine", "#FF7FFFD4");
        colorMap.put("azure", "#FFF0FFFF");
        colorMap.put("beige", "#FFF5F5DC");
        colorMap.put("bisque", "#FFFFE4C4");
        colorMap.put("black", "#FF000000");
        colorMap.put("blanchedalmond", "#FFFFEBCD");
        colorMap.put("blue", "#FF0000FF");
        colorMap.put("blueviolet", "#FF8A2BE2");
        colorMap.put("brown", "#FFA52A2A");
        colorMap.put("burlywood", "#FFDEB887");
        colorMap.put("cadetblue", "#FF5F9EA0");
        colorMap.put("chartreuse", "#FF7FFF00");
        colorMap.put("chocolate", "#FFD2691E");
        colorMap.put("coral", "#FFFF7F50");
        colorMap.put("cornflowerblue", "#FF6495ED");
        colorMap.put("cornsilk", "#FFFFF8DC");
        colorMap.put("crimson", "#FFDC143C");
        colorMap.put("cyan", "#FF00FFFF");
        colorMap.put("darkblue", "#FF00008B");
        colorMap.put("darkcyan", "#FF008B8B");
        colorMap.put("darkgoldenrod", "#FFB8860B");
        colorMap.put("darkgray", "#FFA9A9A9");
        colorMap.put("darkgreen", "#FF006400");
        colorMap.put("darkgrey", "#FFA9A9A9");
        colorMap.put("darkkhaki", "#FFBDB76B");
        colorMap.put("darkmagenta", "#FF8B008B");
        colorMap.put("darkolivegreen", "#FF556B2F");
        colorMap.put("darkorange", "#FFFF8C00");
        colorMap.put("darkorchid", "#FF9932CC");
        colorMap.put("darkred", "#FF8B0000");
        colorMap.put("darksalmon", "#FFE9967A");
        colorMap.put("darkseagreen", "#FF8FBC8F");
        colorMap.put("darkslateblue", "#FF483D8B");
        colorMap.put("darkslategray", "#FF2F4F4F");
        colorMap.put("darkslategrey", "#FF2F4F4F");
        colorMap.put("darkturquoise", "#FF00CED1");
        colorMap.put("darkviolet", "#FF9400D3");
        colorMap.put("deeppink", "#FFFF1493");
        colorMap.put("deepskyblue", "#FF00BFFF");
        colorMap.put("dimgray", "#FF696969");
        colorMap.put("dimgrey", "#FF696969");
        colorMap.put("dodgerblue", "#FF1E90FF");
        colorMap.put("firebrick", "#FFB22222");
        colorMap.put("floralwhite", "#FFFFFAF0");
        colorMap.put("forestgreen", "#FF228B22");
        colorMap.put("fuchsia", "#FFFF00FF");
        colorMap.put("gainsboro", "#FFDCDCDC");
        colorMap.put("ghostwhite", "#FFF8F8FF");
        colorMap.put("gold", "#FFFFD700");
        colorMap.put("goldenrod", "#FFDAA520");
        colorMap.put("gray", "#FF808080");
        colorMap.put("green", "#FF008000");
        colorMap.put("greenyellow", "#FFADFF2F");
        colorMap.put("grey", "#FF808080");
        colorMap.put("honeydew", "#FFF0FFF0");
        colorMap.put("hotpink", "#FFFF69B4");
        colorMap.put("indianred", "#FFCD5C5C");
        colorMap.put("indigo", "#FF4B0082");
        colorMap.put("ivory", "#FFFFFFF0");
        colorMap.put("khaki", "#FFF0E68C");
        colorMap.put("lavender", "#FFE6E6FA");
        colorMap.put("lavenderblush", "#FFFFF0F5");
        colorMap.put("lawngreen", "#FF7CFC00");
        colorMap.put("lemonchiffon", "#FFFFFACD");
        colorMap.put("lightblue", "#FFADD8E6");
        colorMap.put("lightcoral", "#FFF08080");
        colorMap.put("lightcyan", "#FFE0FFFF");
        colorMap.put("lightgoldenrodyellow", "#FFFAFAD2");
        colorMap.put("lightgray", "#FFD3D3D3");
        colorMap.put("lightgreen", "#FF90EE90");
        colorMap.put("lightgrey", "#FFD3D3D3");
        colorMap.put("lightpink", "#FFFFB6C1");
        colorMap.put("lightsalmon", "#FFFFA07A");
        colorMap.put("lightseagreen", "#FF20B2AA");
        colorMap.put("lightskyblue", "#FF87CEFA");
        colorMap.put("lightslategray", "#FF778899");
        colorMap.put("lightslategrey", "#FF778899");
        colorMap.put("lightsteelblue", "#FFB0C4DE");
        colorMap.put("lightyellow", "#FFFFFFE0");
        colorMap.put("lime", "#FF00FF00");
        colorMap.put("limegreen", "#FF32CD32");
        colorMap.put("linen", "#FFFAF0E6");
        colorMap.put("magenta", "#FFFF00FF");
        colorMap.put("maroon", "#FF800000");
        colorMap.put("mediumaquamarine", "#FF66CDAA");
        colorMap.put("mediumblue", "#FF0000CD");
        colorMap.put("mediumorchid", "#FFBA55D3");
        colorMap.put("mediumpurple", "#FF9370DB");
        colorMap.put("mediumseagreen", "#FF3CB371");
        colorMap.put("mediumslateblue", "#FF7B68EE");
        colorMap.put("mediumspringgreen", "#FF00FA9A");
        colorMap.put("mediumturquoise", "#FF48D1CC");
        colorMap.put("mediumvioletred", "#FFC71585");
        colorMap.put("midnightblue", "#FF191970");
        colorMap.put("mintcream", "#FFF5FFFA");
        colorMap.put("mistyrose", "#FFFFE4E1");
        colorMap.put("moccasin", "#FFFFE4B5");
        colorMap.put("navajowhite", "#FFFFDEAD");
        colorMap.put("navy", "#FF000080");
        colorMap.put("oldlace", "#FFFDF5E6");
        colorMap.put("olive", "#FF808000");
        colorMap.put("olivedrab", "#FF6B8E23");
        colorMap.put("orange", "#FFFFA500");
        colorMap.put("orangered", "#FFFF4500");
        colorMap.put("orchid", "#FFDA70D6");
        colorMap.put("palegoldenrod", "#FFEEE8AA");
        colorMap.put("palegreen", "#FF98FB98");
        colorMap.put("paleturquoise", "#FFAFEEEE");
        colorMap.put("palevioletred", "#FFDB7093");
        colorMap.put("papayawhip", "#FFFFEFD5");
        colorMap.put("peachpuff", "#FFFFDAB9");
        colorMap.put("peru", "#FFCD853F");
        colorMap.put("pink", "#FFFFC0CB");
        colorMap.put("plum", "#FFDDA0DD");
        colorMap.put("powderblue", "#FFB0E0E6");
        colorMap.put("purple", "#FF800080");
        colorMap.put("rebeccapurple", "#FF663399");
        colorMap.put("red", "#FFFF0000");
        colorMap.put("rosybrown", "#FFBC8F8F");
        colorMap.put("royalblue", "#FF4169E1");
        colorMap.put("saddlebrown", "#FF8B4513");
        colorMap.put("salmon", "#FFFA8072");
        colorMap.put("sandybrown", "#FFF4A460");
        colorMap.put("seagreen", "#FF2E8B57");
        colorMap.put("seashell", "#FFFFF5EE");
        colorMap.put("sienna", "#FFA0522D");
        colorMap.put("silver", "#FFC0C0C0");
        colorMap.put("skyblue", "#FF87CEEB");
        colorMap.put("slateblue", "#FF6A5ACD");
        colorMap.put("slategray", "#FF708090");
        colorMap.put("slategrey", "#FF708090");
        colorMap.put("snow", "#FFFFFAFA");
        colorMap.put("springgreen", "#FF00FF7F");
        colorMap.put("steelblue", "#FF4682B4");
        colorMap.put("tan", "#FFD2B48C");
        colorMap.put("teal", "#FF008080");
        colorMap.put("thistle", "#FFD8BFD8");
        colorMap.put("tomato", "#FFFF6347");
        colorMap.put("turquoise", "#FF40E0D0");
        colorMap.put("violet", "#FFEE82EE");
        colorMap.put("wheat", "#FFF5DEB3");
        colorMap.put("white", "#FFFFFFFF");
        colorMap.put("whitesmoke", "#FFF5F5F5");
        colorMap.put("yellow", "#FFFFFF00");
        colorMap.put("yellowgreen", "#FF9ACD32");
    }

    /**
     * Spaces are allowed around the parentheses and commas. Each channel is one to three digits
     * with an optional %, so values such as 999 pass the pattern and are range-checked later.
     */
    private static final Pattern RGB_PATTERN = Pattern.compile("rgb[ ]*\\([ ]*([0-9]{1,3}%?)[ ]*,[ ]*([0-9]{1,3}%?)[ ]*,[ ]*([0-9]{1,3}%?)[ ]*\\)");
    /**
     * In argb the alpha comes first. The alpha group takes 0 or 1 followed by any digits and dots,
     * so a value such as 1.5 matches here and is rejected by the later range check.
     */
    private static final Pattern ARGB_PATTERN = Pattern.compile("argb[ ]*\\([ ]*([0-1][.0-9]*)[ ]*,[ ]*([0-9]{1,3}%?)[ ]*,[ ]*([0-9]{1,3}%?)[ ]*,[ ]*([0-9]{1,3}%?)[ ]*\\)");
    private static final Pattern RGBA_PATTERN = Pattern.compile("rgba[ ]*\\([ ]*([0-9]{1,3}%?)[ ]*,[ ]*([0-9]{1,3}%?)[ ]*,[ ]*([0-9]{1,3}%?)[ ]*,[ ]*([0-1][.0-9]*)[ ]*\\)");
    /**
     * Hue is plain digits; saturation and lightness must carry a % sign and are divided by 100
     * during conversion.
     */
    private static final Pattern HSL_PATTERN = Pattern.compile("hsl[ ]*\\([ ]*([0-9]{1,3})[ ]*,[ ]*([0-9]{1,3})%[ ]*,[ ]*([0-9]{1,3})%[ ]*\\)");
    private static final Pattern HSLA_PATTERN = Pattern.compile("hsla[ ]*\\([ ]*([0-9]{1,3})[ ]*,[ ]*([0-9]{1,3})%[ ]*,[ ]*([0-9]{1,3})%[ ]*,[ ]*([0-1][.0-9]*)[ ]*\\)");

    /**
     * Returns a string in form 'rgba(r, g, b, a)' where a is divided by 255 (Color.alpha/opacity)
     */
    public static String colorIntToRGBString(long colorInt) {
        // -1 is a sentinel telling the overload to take alpha from the top byte of colorInt
        // instead of using a given value.
        return colorIntToRGBString(colorInt, -1.f);
    }

    private static String colorIntToRGBString(long colorInt, float alpha) {
        // Example: 0xFF336699 gives r 51, g 102, b 153 and alpha 255/255 = 1.0. A negative int,
        // such as the one HSVToColor returns, is sign-extended to long, but the & 0xff masks drop
        // the extra bits.
        return formatRGBA((int) ((colorInt >> 16) & 0xff), (int) ((colorInt >> 8) & 0xff), (int) (colorInt & 0xff), alpha == -1.f ? (float)((colorInt >> 24) & 0xff) / 255.f : alpha);
    }

    /**
     * Returns a string in form 'rgba(r, g, b, a)'
     */
    public static String getRGBA(String color) {
        // Null input, or input that is blank after trimming, returns null.
        if (color == null) {
            return null;
        }

        // Lowercasing makes names, hex digits and function prefixes case-insensitive.
        color = color.trim().toLowerCase();
        if (color.length() == 0) {
            return null;
        }

        String longColor = null;
        if (colorMap.containsKey(color)) {
            // substring(1) drops the # before the hex is parsed; for example red becomes #FFFF0000
            // and then rgba(255, 0, 0, 1.000000).
            return colorIntToRGBString(Long.parseLong(colorMap.get(color).substring(1), 16));

        } else {
            try {
                // A bare string of 3 or 6 characters is also tried as hex without a #. A parse
                // failure, for example on a word, falls through to the function patterns below.
                if (color.startsWith("#") || color.length() == 3 || color.length() == 6) {
                    if (color.startsWith("#")) color = color.substring(1);
                    if (color.length() == 3) {
                        // The short form doubles each digit, so f0a becomes ff00aa, and the ff
                        // prefix makes it opaque.
                        String[] colorFormat = {color.substring(0, 1), color.substring(1, 2), color.substring(2, 3)};
                        longColor = "ff";

                        return colorIntToRGBString(Long.parseLong(longColor + colorFormat[0] + colorFormat[0] + colorFormat[1] + colorFormat[1] + colorFormat[2] + colorFormat[2], 16));

                    } else if (color.length() == 6) {
                        // Six digits get an opaque ff alpha prefix. An 8-digit #AARRGGBB string
                        // passes neither length test here, falls through and ends as null.
                        return colorIntToRGBString(Long.parseLong("ff" + color, 16));
                    }
                }
            } catch (NumberFormatException nfe) {
                // ignore
            }

            Matcher matcher;
            // rgba and argb are tested before rgb, and hsla before hsl, because contains("rgb") is
            // also true for rgba and argb.
            if (color.contains("rgba")) {
                matcher = RGBA_PATTERN.matcher(color);
                // groupCount is fixed by the pattern, so find() is the real test, and it may match
                // a substring rather than the whole input.
                if (matcher.find() && matcher.groupCount() == 4) {
                    return getRGBAFromRGBString(matcher.group(1), matcher.group(2), matcher.group(3), Float.parseFloat(matcher.group(4)));
                }

            } else if (color.contains("argb")) {
                matcher = ARGB_PATTERN.matcher(color);
                if (matcher.find() && matcher.groupCount() == 4) {
                    // argb puts alpha in group 1, so the color channels are groups 2 to 4.
                    return getRGBAFromRGBString(matcher.group(2), matcher.group(3), matcher.group(4), Float.parseFloat(matcher.group(1)));
                }

            } else if (color.contains("rgb")) {
                matcher = RGB_PATTERN.matcher(color);
                if (matcher.find() && matcher.groupCount() == 3) {
                    // Plain rgb is always opaque, with alpha 1.
                    return getRGBAFromRGBString(matcher.group(1), matcher.group(2), matcher.group(3), 1.f);
                }

            } else if (color.contains("hsla")) {
                matcher = HSLA_PATTERN.matcher(color);
                if (matcher.find() && matcher.groupCount() == 4) {
                    // hsla passes its alpha on; the conversion checks that it lies between 0 and 1
                    // before using it.
                    return getRGBAFromHSLString(matcher.group(1), matcher.group(2), matcher.group(3), Float.parseFloat(matcher.group(4)));
                }

            } else if (color.contains("hsl")) {
                matcher = HSL_PATTERN.matcher(color);
                if (matcher.find() && matcher.groupCount() == 3) {
                    // Plain hsl is always opaque, with alpha 1.
                    return getRGBAFromHSLString(matcher.group(1), matcher.group(2), matcher.group(3), 1.f);
                }

            }
        }

        return null;
    }

    /**
     * Each channel is either an integer, or a percentage scaled by 2.55 and rounded: 50% gives
     * round(127.5) = 128. Values outside 0 to 255, such as 300 or 101% (which gives 258), and
     * alpha outside 0 to 1 all yield null.
     */
    private static String getRGBAFromRGBString(String r, String g, String b, float a) {
        int[] result = new int[]{-1, -1, -1};
        String[] args = new String[]{r, g, b};

        String arg;
        for (int i=0;i<3;i++) {
            arg = args[i];
            if (arg.endsWith("%")) {
                result[i] = Math.round((int)Integer.parseInt(arg.substring(0, arg.length()-1)) * 2.55f);

            } else {
                result[i] = Integer.parseInt(arg);

            }
        }

        for (int i=0;i<3;i++) {
            if (result[i] < 0 || result[i] > 255) {
                return null;
            }
        }

        if (a < 0 || a > 1) {
            return null;
        }

        return formatRGBA(result[0], result[1], result[2], a);
    }

    /**
     * Converts HSL to HSV before calling Color.HSVToColor: V = L + S*min(L, 1-L), and the HSV
     * saturation is 2*(1 - L/V), or 0 when V is 0. Example: hsl(0, 100%, 50%) gives V = 1 and
     * saturation 1, which is pure red, rgba(255, 0, 0, 1.000000).
     */
    private static String getRGBAFromHSLString(String h, String s, String l, float a) {
        if (a < 0 || a > 1) {
            return null;
        }

        float sl = Float.parseFloat(s) / 100.f;
        float lv = Float.parseFloat(l) / 100.f;
        float v = lv + sl * Math.min(lv, 1.f - lv);
        // The given alpha replaces the opaque top byte that HSVToColor produces, because it is
        // passed explicitly rather than as the -1 sentinel.
        return colorIntToRGBString(Color.HSVToColor(new float[]{Float.parseFloat(h), v == 0.f ? 0.f : 2.f * (1.f - lv / v), v}), a);
    }

    private static String formatRGBA(int r, int g, int b, float a) {
        // %f prints six decimal places using the default locale's decimal separator, so alpha 1
        // appears as 1.000000.
        return String.format("rgba(%d, %d, %d, %f)", r, g, b, a);
    }
}
