/*
 * Creates download tasks, keeps them in one list and runs a background worker that starts pending
 * tasks while the running count is under the thread limit. The constructor fills a DownloadConfig
 * and creates both directories. createTask normalizes the URL and directory, hashes the lowercased
 * URL, appends the task under the manager's lock and then calls startWorker. The worker ends once
 * nothing is pending, and the next createTask starts a new one. getTaskField and setTaskField read
 * and change task fields through string keys taken from the decode table.
 */
package download.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.scanner.util.AppUtils;
import app.scanner.util.FileUtil;
import app.scanner.util.ImageUtil;

import com.iapp.qwertyuiopasdfghjklz.R;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;

public class DownloadManager
{
	/**
	 * Built in the constructor and passed to every task created, so setConfig's changes are made
	 * on this one object.
	 */
	private DownloadConfig config = null;
	private Context context=null;
	/**
	 * Tasks are only appended here, so each task's index stays equal to its position in the list.
	 */
	public ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
	/**
	 * Starts true and is cleared by initDirs once both directories exist, so startWorker does
	 * nothing before then; afterwards it is true only while a worker thread is live.
	 */
	private boolean running=true;

private static short[] encoded = { 4594,3402,5713,5436,5463,5450,5470,5434,5452,256,340,327,350,2709,2761,2778,2761,4694,4687,4610,9927,9860,9881,9946,3824,3763,3758,3818,4979,4901,4912,4913,36,126,114,126,10049,9986,10006,10010,5352,5295,5311,5299,4980,4923,4906,4913,5505,5574,5582,5599,5599,4733,1474,1493,1495,271,9396,9401,272,279,265,9176,9173,9166,9178,9173,9168,9177,9170,9181,9169,9177,5445,5442,5468,5469,5460,5381,8519,8522,8529,442,437,432,441,434,445,433,441,6286,6274,6275,6297,6280,6275,6297,6273,6280,6275,6282,6297,6277,6199,6179,6183,6203,6180,6195,6206,6199,6204,6182,3051,3040,3064,3041,3043,3040,3054,3051,3068,3071,3050,3050,3051,6327,6332,6308,6333,6335,6332,6322,6327,6307,6326,6305,6320,6326,6333,6311,6322,6324,6326,1983,1976,1965,1976,1977,1983,341,340,335,338,349,338,344,346,335,338,340,341,328,339,340,332,5784,5769,5780,5784,3974,3995,3974,3998,3991,8718,8708,8712,8713,4467,4437,4451,4440,4441,4463,4440,4447,4426,4447,4446,4440,5739,5738,5745,5740,5731,5740,5734,5732,5745,5740,5738,5739,5750,5741,5738,5746,2489,2472,2485,2489,9617,9612,9617,9609,9600,16210,10229,18915,-30571,5113,5107,5119,5118,9859 };
/** Decodes a string from the encoded table by XOR with the seed. */
private static String decode(int start, int end, int seed) { char[] b = new char[end - start];
for (int i = 0; i < end - start; i++) b[i] = (char)(encoded[start + i] ^ seed);
return new String(b); }

/**
 * Each directory gets File.separator appended as given; setConfig and createTask instead convert
 * backslashes and append it only when missing.
 */
public DownloadManager(Context context,String cacheDir,String downloadDir,int threads,int retries,int delay,int timeoutMs,boolean enableCache)
{
	//config
	config=new DownloadConfig();
	config.cacheDir=cacheDir+File.separator;
	config.downloadDir=downloadDir+File.separator;
	config.maxThreads=threads;
	config.maxRetries=retries;
	config.retryDelay=delay;
	config.timeoutMs=timeoutMs;
	config.cacheEnabled=enableCache;
	config.context=context;
	config.owner=this;

	this.context=context;

	//dir
	initDirs();
}
/**
 * Bitmap and Integer values pass through unchanged. Anything else goes through String.valueOf, so
 * null becomes a string. One prefix loads through ImageUtil.loadImage, two other prefixes decode
 * through decodeImage, and a string matching the pattern is parsed as a resource id. Any other
 * value yields null.
 */
private Object resolveIcon(Object iconRaw)
{
	Object icon = null;
	if (iconRaw instanceof Bitmap) {
		icon = iconRaw;
	} else if(iconRaw instanceof Integer) {
		icon = iconRaw;
	} else {
		String ic = String.valueOf(iconRaw);
		if (ic.startsWith(decode(0, 1, 4530))) {
			icon = ImageUtil.loadImage(context, FileUtil.resolvePath(context, ic));
		} else if (ic.startsWith(decode(1, 2, 3439)) || ic.startsWith(decode(2, 3, 5749))) {
			icon = ImageUtil.decodeImage(FileUtil.resolvePath(context, ic));
		} else if (ic.matches(decode(3, 9, 5479))) {
			icon = Integer.parseInt(ic);
		}
	}
	return icon;
}
private void initDirs()
{
	FileUtil.createDirs(config.cacheDir,true);
	FileUtil.createDirs(config.downloadDir,true);
	running=false;
}
/**
 * Uses the display name as the file name as well.
 */
public DownloadTask addTask(String url,String name,Object icon)
{
	return addFileTask(url, name, name, icon);
}
/**
 * Picks a default icon resource from the name's suffix, with the first matching test winning and
 * img_list_object used when none match. That id becomes iconRaw, and it passes through resolveIcon
 * unchanged as an Integer. The caller's icon is passed on only as eicon.
 */
public DownloadTask addFileTask(String url,String name,String fileName,Object eicon)
{
	int defaultIcon = R.mipmap.img_list_myu;
	
	if (name.endsWith(decode(9, 13, 302)) || name.endsWith(decode(13, 17, 2747)) || name.endsWith(decode(17, 20, 4728)))
		defaultIcon = R.mipmap.img_list_zip;
	else if (name.endsWith(decode(20, 24, 9961))) 
		defaultIcon=R.mipmap.img_list_mp3;
	else if (name.endsWith(decode(24, 28, 3806)))
		defaultIcon=R.mipmap.img_list_mp4;
	else if (name.endsWith(decode(28, 32, 4957)))
		defaultIcon=R.mipmap.img_list_xml;
	else if (name.endsWith(decode(32, 36, 10)))
		defaultIcon=R.mipmap.img_list_txt;
	else if (name.endsWith(decode(36, 40, 10095)) || name.endsWith(decode(40, 44, 5318)))
		defaultIcon=R.mipmap.img_list_myu;
	else if (name.endsWith(decode(44, 48, 4954)))
		defaultIcon=android.R.drawable.sym_def_app_icon;
	else if (name.endsWith(decode(48, 53, 5551)))
		defaultIcon=R.mipmap.img_list_myu;
	else
		defaultIcon=R.mipmap.img_list_object;
	return createTask(url, config.downloadDir, name, fileName, defaultIcon, config.cacheEnabled, eicon);
}

public DownloadTask addTaskWithDefaults(String url, String name, String fileName, Object icon, Object eicon)
{
	// Unlike addFileTask, the caller's icon is resolved through resolveIcon instead of a
	// suffix-based default.
	return createTask(url, config.downloadDir, name, fileName, icon, config.cacheEnabled, eicon);
}
public DownloadTask createTask(String url, String dir, String name, String fileName, Object iconRaw, boolean enableCache, Object eicon)
{
	// Every occurrence of one fixed character is replaced by a three-character sequence before the
	// multibyte check.
	if (url.contains(decode(53, 54, 4701))) url = url.replace(decode(53, 54, 4701), decode(54, 57, 1511));
	// percent-encode every non-ASCII character of the url
	if (url.getBytes().length != url.length()) {
		char[] chars = url.toCharArray();
		StringBuilder encodedUrl = new StringBuilder();
		for (char uc : chars) {
			String s = String.valueOf(uc);
			if (s.getBytes().length == 1) {
				encodedUrl.append(uc);
			} else {
				encodedUrl.append(Uri.encode(s));
			}
		}
		url = encodedUrl.toString();
	}
	// Backslashes become slashes and a separator is added if missing, so the same folder given
	// either way yields the same dirF.
	String dirF = dir.replace('\\', '/');
	if (!dirF.endsWith(decode(57, 58, 288))) dirF += File.separator;
	FileUtil.createDirs(dirF,true);
	// The URL is lowercased first, so URLs that differ only in case get the same hash.
	String hash = AppUtils.digestString(url.toLowerCase());

	DownloadTask task = null;
	try {
		task = new DownloadTask(config, 0,url, dirF, name, hash, eicon, fileName, resolveIcon(iconRaw), enableCache);
	} catch (MalformedURLException e) {
		e.printStackTrace();
	}
	if (task != null) {
		// The worker scans tasks under the same lock, so the append never meets a scan.
		synchronized (this) {
			tasks.add(task);
			task.index = tasks.size() - 1;
		}
		// Called after leaving the block. startWorker is synchronized on this same object, so it
		// cannot run while a worker scan holds the lock.
		startWorker();
	}
	return task;
}
public Object getTaskField(DownloadTask task, String field)
{
	// Each key returns one task field, with primitives boxed. An unknown key falls through to
	// null.
	if (field.equals(decode(58, 60, 9437))) { return task.index; }
	else if (field.equals(decode(60, 63, 357))) { return task.url; }
	else if (field.equals(decode(63, 74, 9148))) { return task.dir; }
	else if (field.equals(decode(74, 80, 5424))) { return task.name; }
	else if (field.equals(decode(80, 83, 8483))) { return task.hash; }
	else if (field.equals(decode(83, 91, 476))) { return task.extra; }
	else if (field.equals(decode(91, 104, 6381))) { return task.retries; }
	else if (field.equals(decode(104, 114, 6226))) { return task.tag; }
	else if (field.equals(decode(114, 127, 2959))) { return task.owner; }
	else if (field.equals(decode(127, 145, 6355))) { return task.headers; }
	else if (field.equals(decode(145, 151, 1996))) { return task.state; }
	else if (field.equals(decode(151, 167, 315))) { return task.resumable; }
	else if (field.equals(decode(167, 171, 5868))) { return task.rawIcon; }
	else if (field.equals(decode(171, 176, 4082))) { return task.fileName; }
	else if (field.equals(decode(176, 180, 8807))) { return task.icon; }
	return null;
}
/** Background thread start: launches one pending task per pass while below the thread limit */
public synchronized void startWorker()
{
	// Keeps at most one worker thread alive at a time.
	if (running) return;
	running = true;
	Thread t = new Thread(){
		public void run()
		{
			while (running)
			{
				// When the limit is reached the scan is skipped, and the loop only sleeps and
				// checks again.
				if (config.runningCount < config.maxThreads)
				{
					synchronized (DownloadManager.this)
					{
						boolean noPending = true;
						for (DownloadTask task : tasks)
						{
							if (task.state == 0 && !task.finished)
							{
								// Marking the task state 1 before start makes later scans skip it.
								// Only the first pending task starts per pass, so n queued tasks
								// need about n passes of 300 ms.
								task.state = 1;
								task.start();
								noPending = false;
								break;
							}
						}
						// The worker ends once no task is waiting. Running is cleared under the
						// lock that createTask appends under, so the next createTask starts a new one.
						if (noPending) { running = false; return; }
					}
				}
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	// The thread name is a fixed prefix followed by the thread id.
	t.setName(decode(180, 186, 4400) + t.getId());
	t.start();
}
public void setTaskField(DownloadTask task, String field, Object value)
{
	if (field.equals(decode(186, 192, 4395))) {
		// Non-numeric values make Integer.parseInt throw NumberFormatException.
		task.setPriority(Integer.parseInt(String.valueOf(value)));
	} else if (field.equals(decode(192, 208, 5637))) {
		// Only a value equal to Boolean.TRUE enables resuming, so the string "true" gives false.
		task.resumable = value.equals(Boolean.TRUE);
	} else if (field.equals(decode(208, 212, 2509))) {
		task.rawIcon = value;
	} else if (field.equals(decode(212, 217, 9701))) {
		task.fileName = String.valueOf(value);
		// Changing the file name also rebuilds the label, wrapping the new name in a fixed prefix
		// and suffix.
		task.label = decode(217, 218, 8014) + task.fileName + decode(218, 221, 2024);
	} else if (field.equals(decode(221, 225, 5008))) {
		// rawIcon is stored as given, while this key resolves the value through resolveIcon, so
		// unrecognized strings set the icon to null.
		task.icon = resolveIcon(value);
	}
}
/**
 * Normalizes both directories the same way createTask does, creates them, then overwrites the
 * limits. runningCount is left untouched, so downloads already counted still count against the new
 * maxThreads.
 */
public void setConfig(String cacheDir, String downloadDir, int maxThreads, int maxRetries, int retryDelay, int connectTimeout, boolean enableCache)
{
	String cacheDirF = cacheDir.replace('\\', '/');
	if (!cacheDirF.endsWith(decode(225, 226, 9900))) cacheDirF += File.separator;
	String downloadDirF = downloadDir.replace('\\', '/');
	if (!downloadDirF.endsWith(decode(225, 226, 9900))) downloadDirF += File.separator;
	config.cacheDir = cacheDirF;
	config.downloadDir = downloadDirF;
	FileUtil.createDirs(config.cacheDir,true);
	FileUtil.createDirs(config.downloadDir,true);
	config.maxThreads = maxThreads;
	config.maxRetries = maxRetries;
	config.retryDelay = retryDelay;
	config.timeoutMs = connectTimeout;
	config.cacheEnabled = enableCache;
}
}
