package app.scanner.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	private static short[] table =
			new short[]{6775, 6708, 6697, 6762, 233, 168, 160, 160, 1161, 1222, 1226, 1237, 5199, 5142, 5132, 5120, 242, 189, 189, 191, 9338, 9251, 9269, 9250, 5620, 5544, 5563, 9543, 9476, 9472, 9485, 2053, 2122, 2139, 2126, 3376, 79, 7421, 3432};

	private static String xorSlice(int start, int end, int key) {
		char[] chars = new char[end - start];
		for (int i = 0; i < end - start; ++i) {
			chars[i] = (char) (table[start + i] ^ key);
		}
		return new String(chars);
	}

	/**
	 * Rejects entries whose canonical path falls outside desPath. The returned path is the plain
	 * concatenation, not the canonical one.
	 */
	private static String entryPath(String desPath, ZipEntry entry) throws IOException {
		String baseDir = new File(desPath).getCanonicalPath();
		// desPath and the entry name are joined by plain concatenation, so desPath needs the
		// trailing suffix that the extract methods append.
		String target = new File(desPath + entry.getName()).getCanonicalPath();
		String prefix = baseDir.endsWith(File.separator) ? baseDir : baseDir + File.separator;
		// The prefix keeps its trailing separator so that a sibling such as /out2 does not pass
		// for base /out. A target equal to the base itself is accepted.
		if (!target.equals(baseDir) && !target.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target dir: " + entry.getName());
		}
		return desPath + entry.getName();
	}

	/**
	 * Create dirs (including parents).
	 * Either the folder itself or the parent folder of the file will be created.
	 * @param path the folder or file path
	 * @param isFolder whether the path is a folder or a file
	 * @return whether any directory was created
	 */
	static boolean makeDirs(String path, boolean isFolder) {
		File file;
		if (isFolder) {
			file = new File(path);
		} else {
			file = new File(new File(path).getParent());
		}
		return file.mkdirs();
	}

	/**
	 * add file or directory to zip
	 * @param baseDir base directory path
	 * @param entryName path relative to the base directory, used as entry name
	 * @param zos target zip stream
	 * @throws IOException
	 */
	public static void addToZip(String baseDir, String entryName, ZipOutputStream zos) throws IOException {
		// A null stream makes this a no-op.
		if (zos == null) return;
		File file = new File(baseDir + entryName);
		if (file.isFile()) {
			ZipEntry entry = new ZipEntry(entryName);
			String lowerName = file.getName().toLowerCase();
			// files with these suffixes are stored without compression
			if (lowerName.endsWith(xorSlice(0, 4, 6745)) || lowerName.endsWith(xorSlice(4, 8, 199)) || lowerName.endsWith(xorSlice(8, 12, 1191)) || lowerName.endsWith(xorSlice(12, 16, 5217)) || lowerName.endsWith(xorSlice(16, 20, 220)) || lowerName.endsWith(xorSlice(20, 24, 9300)) || lowerName.endsWith(xorSlice(24, 27, 5594)) || lowerName.endsWith(xorSlice(27, 31, 9577)) || lowerName.endsWith(xorSlice(31, 35, 2091))) {
				entry.setCrc(crc32Of(file));
				entry.setMethod(ZipEntry.STORED);
				entry.setCompressedSize(file.length());
			}
			zos.putNextEntry(entry);
			int read = 0;
			byte[] buffer = new byte[4096];
			FileInputStream fis = new FileInputStream(file);
			try {
				while ((read = fis.read(buffer)) != -1) {
					zos.write(buffer, 0, read);
				}
			} finally {
				fis.close();
			}
			zos.closeEntry();
		} else {
			String[] children = file.list();
			if (children.length <= 0) {
				// An empty directory gets its own entry with a trailing separator so that it is
				// kept in the archive.
				ZipEntry entry = new ZipEntry(entryName + File.separator);
				zos.putNextEntry(entry);
				zos.closeEntry();
			}
			for (int i = 0; i < children.length; ++i) {
				addToZip(baseDir, entryName + File.separator + children[i], zos);
			}
		}
	}

	/**
	 * Zip file or dir
	 * @param srcPath
	 * @param desPath
	 * @param skipRootDir if srcPath is a directory, zip only its children without the directory itself
	 * @throws IOException
	 */
	public static void zipPath(String srcPath, String desPath, boolean skipRootDir) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(desPath));
		try {
			File srcDir = new File(srcPath);
			if (!skipRootDir || srcDir.isFile()) {
				// Entry names are relative to the parent, so the archive holds the source's own name
				// at its top level.
				addToZip(srcDir.getParent() + File.separator, srcDir.getName(), zos);
			} else {
				File[] files = srcDir.listFiles();
				File file;
				// With skipRootDir, each child becomes a top-level entry.
				for (int i = 0; i < files.length; i++) {
					file = files[i];
					addToZip(file.getParent() + File.separator, file.getName(), zos);
				}
			}
			// finish writes the central directory, without which the archive cannot be read.
			zos.finish();
		} finally {
			zos.close();
		}
	}


	/**
	 * get CRC32 value of file
	 * @param file
	 * @return the CRC32 checksum
	 * @throws IOException
	 */
	public static long crc32Of(File file) throws IOException {
		CRC32 crc = new CRC32();
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
		int b = -1;
		byte[] buffer = new byte[1024];
		try {
			while ((b = in.read(buffer)) != -1) {
				crc.update(buffer, 0, b);
			}
		} finally {
			in.close();
		}
		return crc.getValue();
	}

	/**
	 * extract the entries of a zip InputStream whose names start with prefix
	 * @return the number of entries extracted
	 */
	public static int extractStreamByPrefix(InputStream inputStream, String prefix, String desPath, boolean override) throws IOException {
		// A one-character suffix is appended when it is missing. Backslashes are replaced for the
		// check only, so desPath itself keeps them.
		if (!desPath.replace('\\', '/').endsWith(xorSlice(35, 36, 3359))) {
			desPath = desPath + xorSlice(35, 36, 3359);
		}
		int entryCount = 0;
		ZipInputStream in = null;
		try {
			ZipEntry entry = null;
			in = new ZipInputStream(inputStream);
			while ((entry = in.getNextEntry()) != null) {
				// Matches on the raw entry name, so an empty prefix takes every entry.
				if( !entry.getName().startsWith(prefix) )
					continue;
				// The count includes directory entries and entries left in place because they
				// exist and override is false.
				writeEntry(in, entry, entryPath(desPath, entry), override);
				entryCount++;
			}
		} finally {
			// Closing the ZipInputStream also closes the stream passed in.
			if (in != null) in.close();
		}
		return entryCount;
	}

	/**
	 * extract the entries of a zip file whose names start with prefix
	 * @return the number of entries extracted
	 */
	public static int extractFileByPrefix(String filePath, String prefix, String desPath, boolean override) throws IOException {
		if (!desPath.replace('\\', '/').endsWith(xorSlice(36, 37, 96))) {
			desPath = desPath + xorSlice(36, 37, 96);
		}
		File file = new File(filePath);
		int entryCount = 0;
		ZipInputStream in = null;
		try {
			ZipEntry entry = null;
			in = new ZipInputStream(new FileInputStream(file));
			while ((entry = in.getNextEntry()) != null) {
				if( !entry.getName().startsWith(prefix) )
					continue;
				writeEntry(in, entry, entryPath(desPath, entry), override);
				entryCount++;
			}
		} finally {
			if (in != null) in.close();
		}
		return entryCount;
	}

	/**
	 * extract inputStream zip file to a new folder
	 * @param inputStream is target zip InputStream
	 * @param desPath is new folder path
	 * @param override is cover the file which has already existed or not
	 * @throws IOException
	 */
	public static void extractStream(InputStream inputStream, String desPath, boolean override) throws IOException {
		if (!desPath.replace('\\', '/').endsWith(xorSlice(37, 38, 7378))) {
			desPath = desPath + xorSlice(37, 38, 7378);
		}
		ZipInputStream in = null;
		try {
			ZipEntry entry = null;
			in = new ZipInputStream(inputStream);
			while ((entry = in.getNextEntry()) != null) {
				writeEntry(in, entry, entryPath(desPath, entry), override);
			}
		} finally {
			if (in != null) in.close();
		}
	}

	/**
	 * extract filePath file to new folder
	 * @param filePath is target zip file path
	 * @param desPath is new folder path
	 * @param override is cover the file which has already existed or not
	 * @throws IOException
	 */
	public static void extractFile(String filePath, String desPath, boolean override) throws IOException {
		if (!desPath.replace('\\', '/').endsWith(xorSlice(38, 39, 3399))) {
			desPath = desPath + xorSlice(38, 39, 3399);
		}
		File file = new File(filePath);
		ZipInputStream in = null;
		try {
			ZipEntry entry = null;
			in = new ZipInputStream(new FileInputStream(file));
			while ((entry = in.getNextEntry()) != null) {
				writeEntry(in, entry, entryPath(desPath, entry), override);
			}
		} finally {
			if (in != null) in.close();
		}
	}

	/**
	 * write the current zip entry to a file
	 * @param in zip stream positioned at the entry
	 * @param entry the entry to write
	 * @param desFilePath is target file path which that the unzip file created
	 * @param override is cover the file which has already existed or not
	 */
	public static void writeEntry(ZipInputStream in, ZipEntry entry, String desFilePath, boolean override) throws IOException {
		// Only the parent is created here, so a directory entry's own folder appears when a file
		// under it is written.
		makeDirs(desFilePath, false);
		File desFile = new File(desFilePath);
		// Without override an existing file is skipped, and the next getNextEntry passes over the
		// unread entry data. An existing folder of a directory entry is left as it is.
		if (desFile.exists() && !entry.isDirectory()) {
			if (override) {
				// The existing file is replaced by an empty one before writing. If creation fails,
				// the error is printed and the write is still tried.
				desFile.delete();
				try {
					desFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				return;
			}
		}
		FileOutputStream out = null;
		// Errors here are thrown, so the extraction stops at an entry that cannot be written.
		try {
			int b = 0;
			if (!entry.isDirectory()) {
				out = new FileOutputStream(desFile);
				byte[] buffer = new byte[4096];
				// read returns -1 at the end of the current entry, not of the whole archive.
				while ((b = in.read(buffer)) != -1) {
					out.write(buffer, 0, b);
				}
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
