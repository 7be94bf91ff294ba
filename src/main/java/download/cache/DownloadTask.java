package download.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * One download, run on its own thread. State 0 is waiting and 1 started, as the manager sets
 * them; the task ends with state 2 for a complete file or -1 when every try failed.
 */
public class DownloadTask extends Thread
{
	public int index = -1, retries = 0;
	public volatile int state;
	public String url, dir, name, hash, fileName, label;
	public Object extra = null, tag = null, rawIcon, icon;
	public DownloadManager owner;
	/** Request headers sent with every try. */
	public Map<String, String> headers = new HashMap<String, String>();
	public boolean resumable = false;
	public volatile boolean finished = false;

	private final DownloadConfig config;
	private final URL target;
	private final boolean enableCache;

	public DownloadTask(DownloadConfig config, int state, String url, String dir, String name, String hash, Object eicon, String fileName, Object icon, boolean enableCache) throws MalformedURLException
	{
		this.target = new URL(url);
		this.config = config;
		this.owner = config.owner;
		this.state = state;
		this.url = url;
		this.dir = dir;
		this.name = name;
		this.hash = hash;
		this.rawIcon = eicon;
		this.fileName = fileName;
		this.icon = icon;
		this.enableCache = enableCache;
	}

	public void run()
	{
		synchronized (config) { config.runningCount++; }
		try {
			File file = new File(dir + fileName);
			File cached = new File(config.cacheDir + hash);
			if (enableCache && cached.isFile()) {
				copy(new FileInputStream(cached), new FileOutputStream(file));
				state = 2;
				return;
			}
			File tmp = new File(dir + fileName + config.tmpSuffix);
			while (true) {
				try {
					fetch(tmp);
					break;
				} catch (IOException e) {
					if (retries >= config.maxRetries) {
						state = -1;
						return;
					}
					retries++;
					try {
						Thread.sleep(config.retryDelay * 1000L);
					} catch (InterruptedException ie) {
						state = -1;
						return;
					}
				}
			}
			if (file.exists()) file.delete();
			if (!tmp.renameTo(file)) throw new IOException("cannot rename " + tmp);
			if (enableCache) copy(new FileInputStream(file), new FileOutputStream(cached));
			state = 2;
		} catch (IOException e) {
			e.printStackTrace();
			state = -1;
		} finally {
			finished = true;
			synchronized (config) { config.runningCount--; }
		}
	}

	/** One try: downloads into tmp, continuing a partial tmp with a Range request when resumable. */
	private void fetch(File tmp) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) target.openConnection();
		try {
			conn.setConnectTimeout(config.timeoutMs);
			conn.setReadTimeout(config.timeoutMs);
			for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
			long done = resumable && tmp.isFile() ? tmp.length() : 0;
			if (done > 0) conn.setRequestProperty("Range", "bytes=" + done + "-");
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) throw new IOException("HTTP " + code + " for " + url);
			long length = conn.getContentLengthLong();
			// An early end of a fixed-length body reads as a plain end of stream: a failed try.
			if (copy(conn.getInputStream(), new FileOutputStream(tmp, code == HttpURLConnection.HTTP_PARTIAL)) < length)
				throw new IOException("body cut short for " + url);
		} finally {
			conn.disconnect();
		}
	}

	/** Copies in to out, closing both, and gives the number of bytes copied. */
	private static long copy(InputStream in, OutputStream out) throws IOException
	{
		try {
			byte[] buffer = new byte[8192];
			long total = 0;
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				total += read;
			}
			return total;
		} finally {
			in.close();
			out.close();
		}
	}
}
