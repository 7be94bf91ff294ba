/*
 * Round-trips a small tree through ZipUtils. makeSource builds a.txt, sub/b.txt and an empty
 * folder; each test zips it with or without the top folder in the entry names, then extracts from
 * a file or a stream and compares bytes. The remaining tests cover the override flag, extraction
 * by prefix, a corrupted stored entry and an entry name that climbs out of the target folder.
 */
package app.scanner.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File src;
    private final byte[] a = "first file".getBytes(StandardCharsets.UTF_8);
    private final byte[] b = "second file, in a subfolder".getBytes(StandardCharsets.UTF_8);

    @Before
    public void makeSource() throws IOException {
        src = tmp.newFolder("src");
        Files.write(new File(src, "a.txt").toPath(), a);
        new File(src, "sub").mkdir();
        Files.write(new File(src, "sub/b.txt").toPath(), b);
        // The empty folder checks that a directory entry is written even with no files under it.
        new File(src, "empty").mkdir();
    }

    private static byte[] read(File f) throws IOException {
        return Files.readAllBytes(f.toPath());
    }

    @Test
    public void zipAndExtractGiveBackTheSameFiles() throws IOException {
        File withRoot = new File(tmp.getRoot(), "root.zip");
        // With false the entries keep the top folder, so files land under out/src.
        ZipUtils.zipPath(src.getPath(), withRoot.getPath(), false);
        File out = tmp.newFolder("out");
        ZipUtils.extractFile(withRoot.getPath(), out.getPath(), false);
        assertArrayEquals(a, read(new File(out, "src/a.txt")));
        assertArrayEquals(b, read(new File(out, "src/sub/b.txt")));
        try (ZipFile zip = new ZipFile(withRoot)) {
            assertNotNull(zip.getEntry("src/empty/"));
        }
        // no file is written under the empty folder, so extraction does not make it
        assertFalse(new File(out, "src/empty").exists());

        File children = new File(tmp.getRoot(), "children.zip");
        // With true only the folder's children are stored, so files land directly under out2.
        ZipUtils.zipPath(src.getPath(), children.getPath(), true);
        File out2 = tmp.newFolder("out2");
        ZipUtils.extractStream(new FileInputStream(children), out2.getPath(), false);
        assertArrayEquals(a, read(new File(out2, "a.txt")));
        assertArrayEquals(b, read(new File(out2, "sub/b.txt")));

        CRC32 crc = new CRC32();
        crc.update(b);
        // crc32Of must agree with java.util.zip.CRC32 over the same bytes.
        assertEquals(crc.getValue(), ZipUtils.crc32Of(new File(out2, "sub/b.txt")));
    }

    @Test
    public void overrideDecidesWhetherAnExistingFileIsReplaced() throws IOException {
        File zip = new File(tmp.getRoot(), "children.zip");
        ZipUtils.zipPath(src.getPath(), zip.getPath(), true);
        File out = tmp.newFolder("out");
        File existing = new File(out, "a.txt");
        byte[] old = "old".getBytes(StandardCharsets.UTF_8);
        Files.write(existing.toPath(), old);

        // Override false keeps the existing a.txt while still writing the files that are absent.
        ZipUtils.extractFile(zip.getPath(), out.getPath(), false);
        assertArrayEquals(old, read(existing));
        assertArrayEquals(b, read(new File(out, "sub/b.txt")));

        File emptyFolder = new File(out, "empty");
        emptyFolder.mkdir();
        // Override true replaces a.txt, and an empty folder already on disk under a directory
        // entry's name must survive.
        ZipUtils.extractFile(zip.getPath(), out.getPath(), true);
        assertArrayEquals(a, read(existing));
        assertTrue(emptyFolder.isDirectory());
    }

    @Test
    public void prefixExtractionWritesAndCountsOnlyThatPrefix() throws IOException {
        File zip = new File(tmp.getRoot(), "children.zip");
        ZipUtils.zipPath(src.getPath(), zip.getPath(), true);

        File out = tmp.newFolder("out");
        // Prefix "sub" must write sub/b.txt alone and report 1; a.txt stays absent.
        assertEquals(1, ZipUtils.extractFileByPrefix(zip.getPath(), "sub", out.getPath(), false));
        assertArrayEquals(b, read(new File(out, "sub/b.txt")));
        assertFalse(new File(out, "a.txt").exists());

        File out2 = tmp.newFolder("out2");
        // Prefix "a." matches a.txt but nothing in the sub folder.
        assertEquals(1, ZipUtils.extractStreamByPrefix(new FileInputStream(zip), "a.", out2.getPath(), false));
        assertArrayEquals(a, read(new File(out2, "a.txt")));
        assertFalse(new File(out2, "sub").exists());
    }

    @Test
    public void aDamagedEntryFailsTheExtraction() throws IOException {
        File zip = new File(tmp.getRoot(), "damaged.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            ZipEntry entry = new ZipEntry("a.txt");
            // A STORED entry keeps its bytes uncompressed in the file, and ZipOutputStream needs
            // its size and CRC set before putNextEntry.
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(a.length);
            CRC32 crc = new CRC32();
            crc.update(a);
            entry.setCrc(crc.getValue());
            zos.putNextEntry(entry);
            zos.write(a);
            zos.closeEntry();
        }
        byte[] bytes = read(zip);
        // The local header is 30 fixed bytes plus the 5-byte name, so byte 35 is flipped and the
        // entry's recorded CRC no longer matches its data.
        bytes[30 + "a.txt".length()] ^= 1; // the entry's first data byte, after its local header
        Files.write(zip.toPath(), bytes);
        try {
            // Extraction must fail with an IOException instead of writing the altered data.
            ZipUtils.extractFile(zip.getPath(), tmp.newFolder("out").getPath(), false);
            fail("a damaged entry was extracted without an error");
        } catch (IOException expected) {
        }
    }

    @Test
    public void anEntryOutsideTheTargetFolderIsRefused() throws IOException {
        File zip = new File(tmp.getRoot(), "evil.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            // "../x" would resolve to the parent of the target folder.
            zos.putNextEntry(new ZipEntry("../x"));
            zos.write(a);
            zos.closeEntry();
        }
        File out = tmp.newFolder("out");
        try {
            ZipUtils.extractFile(zip.getPath(), out.getPath(), true);
            fail("an entry outside the target folder was extracted");
        } catch (IOException expected) {
            // The refusal names the offending entry, and nothing may be written beside the out
            // folder.
            assertTrue(expected.getMessage().contains("../x"));
        }
        assertFalse(new File(tmp.getRoot(), "x").exists());
    }
}
