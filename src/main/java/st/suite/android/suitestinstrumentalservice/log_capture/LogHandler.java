/*
 * Runs logcat on one background thread and reads its output line by line until the stream ends.
 * Lines containing this process's id go into a buffer holding the newest 1000, which getLineBuffer
 * copies out. While console logs are switched on, each line read is also tagged with a level and
 * sent to the socket. An IOException from starting or reading logcat ends the reader and is kept
 * for getErrorOnStart. close interrupts the reader and destroys the logcat process.
 */
package st.suite.android.suitestinstrumentalservice.log_capture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.communication.SocketMessageHandler;
import st.suite.android.suitestinstrumentalservice.communication.model.response.Response;
import st.suite.android.suitestinstrumentalservice.log_capture.model.ConsoleLog;
import st.suite.android.suitestinstrumentalservice.util.Log;

/**
 * Log handler.
 */
public class LogHandler {
    /**
     * Lines containing either text are never sent to the socket, though they can still enter the
     * buffer.
     */
    public static String FORBIDDEN_MESSAGE_PART_GOT = "got: ";
    public static String FORBIDDEN_MESSAGE_PART_SEND = "send backend: ";
    /**
     * The leading class eats the date, time and numeric columns, and group 1 captures the first
     * capital letter after them, the level letter in logcat's default format.
     */
    private static final Pattern SUB_TYPE_PATTERN = Pattern.compile("[0-9\\- :\\.]*([A-Z]{1}).*"); //match previous calendar and time
    private final SuitestInstrumentalApplication application;
    private LinkedList<String> lineBuffer = new LinkedList<>();
    private final ExecutorService executorService;
    /**
     * Set by the reader thread and read from other threads, so it is volatile; it stays null until
     * an IOException occurs.
     */
    private volatile Throwable errorOnStart;
    private volatile boolean consoleLogs;
    /**
     * Published by the reader thread so that close, running on another thread, can destroy the
     * process.
     */
    private volatile Process logcatProcess;

    /**
     * Constructor.
     *
     * @param application SuitestInstrumentalApplication instance.
     */
    public LogHandler(final SuitestInstrumentalApplication application) {
        this.application = application;
        // With one thread, a second start call queues its reader until the first one ends.
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Start console logs.
     *
     * @return Log handler.
     */
    public LogHandler start() {
        Log.debug("Start console logs.");
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Process process = Runtime.getRuntime().exec("logcat");
                    logcatProcess = process;
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // readLine blocks, so an interrupt is noticed only after the next line
                        // arrives; close also destroys the process, which ends the stream.
                        if (Thread.interrupted()) {
                            process.destroy();
                            return;
                        }
                        // A plain substring test on the pid's digits keeps any line that contains
                        // those digits anywhere.
                        if (line.contains(String.valueOf(android.os.Process.myPid()))) {
                            synchronized (lineBuffer) {
                                lineBuffer.add(line);
                                // Keeps the buffer at 1000 lines by dropping the oldest line after
                                // each add past that size.
                                if (lineBuffer.size() > 1000) {
                                    lineBuffer.pollFirst();
                                }
                            }
                        }
                        if (consoleLogs) {
                            if (!line.contains(FORBIDDEN_MESSAGE_PART_GOT)
                                    && !line.contains(FORBIDDEN_MESSAGE_PART_SEND)) {
                                ConsoleLog consoleLog = new ConsoleLog();
                                Matcher matcher = SUB_TYPE_PATTERN.matcher(line);
                                if (matcher.find() && matcher.groupCount() == 1) {
                                    switch (matcher.group(1)) {
                                        case "E":
                                            consoleLog.subType = ConsoleLog.SubType.ERROR;
                                            break;
                                        case "W":
                                            consoleLog.subType = ConsoleLog.SubType.WARN;
                                            break;
                                        case "I":
                                            consoleLog.subType = ConsoleLog.SubType.INFO;
                                            break;
                                        default:
                                            consoleLog.subType = ConsoleLog.SubType.LOG;
                                            break;
                                    }
                                } else {
                                    consoleLog.subType = ConsoleLog.SubType.LOG;
                                }
                                consoleLog.setLine(line);
                                application.sendToSocket(
                                        new Response(
                                                SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND,
                                                consoleLog
                                        ),
                                        false);
                            }
                        }
                    }

                } catch (IOException e) {
                    // Errors while reading, not only at launch, are stored here, and the reader
                    // task then ends.
                    errorOnStart = e;
                }
            }
        });

        return this;
    }

    /**
     * Close method.
     */
    public void close() {
        // shutdownNow interrupts the reader thread; destroying the process lets a blocked readLine
        // return.
        executorService.shutdownNow();
        // Reads the volatile field once, so the null check and destroy act on the same process.
        Process process = logcatProcess;
        if (process != null) {
            process.destroy();
        }
    }

    /**
     * Get error on start method.
     *
     * @return Throwable instance.
     */
    public Throwable getErrorOnStart() {
        return errorOnStart;
    }

    /**
     * Get line buffer.
     *
     * @return LinkedList instance.
     */
    public LinkedList<String> getLineBuffer() {
        // This is a snapshot of the list that the reader thread keeps appending to.
        synchronized (lineBuffer) {
            // Copied under the buffer's lock so callers can iterate while the reader keeps adding.
            return new LinkedList<>(lineBuffer);
        }
    }

    public void startConsoleLogs() {
        // Takes effect for lines read after this point; lines read earlier are not sent.
        consoleLogs = true;
    }

    public void stopConsoleLogs() {
        consoleLogs = false;
    }
}
