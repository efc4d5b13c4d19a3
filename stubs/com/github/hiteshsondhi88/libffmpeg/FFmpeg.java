package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FFmpeg-Android-Java, whose ffmpeg binaries are Android's: it hands the command to
 * this machine's ffmpeg (Debian's), reports each line ffmpeg writes as progress, and success or
 * failure by its exit code, on the main looper.
 */
public class FFmpeg {

    private static final FFmpeg instance = new FFmpeg();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static FFmpeg getInstance(Context context) {
        return instance;
    }

    /** Whether this machine has an ffmpeg to run. */
    public boolean isSupported() {
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            if (new File(dir, "ffmpeg").canExecute()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the library, which refuses a second command while one runs, each call here starts its
     * own thread, so commands can run at once.
     */
    public void execute(String[] command, ExecuteBinaryResponseHandler handler) {
        List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        for (String arg : command) {
            args.add(arg);
        }
        main.post(handler::onStart);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int exit;
            try {
                Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                process.getOutputStream().close();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String progress = line;
                        output.append(line).append('\n');
                        main.post(() -> handler.onProgress(progress));
                    }
                }
                exit = process.waitFor();
            } catch (IOException | InterruptedException e) {
                output.append(e);
                exit = -1;
            }
            boolean success = exit == 0;
            String result = output.toString();
            main.post(() -> {
                if (success) {
                    handler.onSuccess(result);
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            });
        }, "ffmpeg").start();
    }
}
