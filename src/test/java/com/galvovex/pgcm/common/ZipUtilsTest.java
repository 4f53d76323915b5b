/*
 * Builds a small zip in a temporary folder with one ordinary entry and one whose name climbs two
 * levels with "..". It unpacks the zip into a nested folder a/b, then checks that the ordinary
 * file arrives and that nothing lands outside. The TemporaryFolder rule deletes everything after
 * the test.
 */
package com.galvovex.pgcm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The article template package is unpacked into its folder; an entry that climbs out of it is left out. */
@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void templateIsUnpackedAndNoEntryLeavesTheFolder() throws Exception {
        File zip = tmp.newFile("template.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("template/css/detail.css"));
            out.write("body{}".getBytes(StandardCharsets.UTF_8));
            // Resolved against a/b, the name climbs from template up to b and then to a, so it
            // would land at a/outside.txt, the path the last assertion checks.
            out.putNextEntry(new ZipEntry("template/../../outside.txt"));
            out.write("x".getBytes(StandardCharsets.UTF_8));
        }
        // The extra nesting gives the escaping entry a place to land that is still inside the
        // temporary folder, where the test can look for it.
        File dir = tmp.newFolder("a", "b");
        ZipUtils.unzip(zip, dir.getAbsolutePath());
        assertEquals("body{}", new String(Files.readAllBytes(new File(dir, "template/css/detail.css").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(tmp.getRoot(), "a/outside.txt").exists());
    }
}
