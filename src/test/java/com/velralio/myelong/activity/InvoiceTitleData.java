package com.velralio.myelong.activity;

import android.view.View;

import com.velralio.myelong.testing.Screens;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/** The invoice-title tests' data folder: copied from test resources so a test can change what the server holds. */
final class InvoiceTitleData {
    private InvoiceTitleData() {
    }

    static void copy(String resource, File target) throws IOException, URISyntaxException {
        final Path from = new File(InvoiceTitleData.class.getResource("/" + resource).toURI()).toPath();
        final Path to = target.toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path dest = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(dest);
                } else {
                    Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** The view with the given id in the list row that shows the given title, or null. */
    static View inRow(View screen, String title, int id) {
        View v = Screens.withText(screen, title);
        while (v != null) {
            View found = v.findViewById(id);
            if (found != null) {
                return found;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return null;
    }

    static void write(File root, String path, String json) throws IOException {
        Files.write(new File(root, path).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
