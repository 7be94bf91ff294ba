/*
 * Holds the shared download settings (directories, thread and retry limits, timeout and cache
 * switch) plus a running-download count that the manager's worker compares against maxThreads
 * before starting another task.
 */
package download.cache;

import android.content.Context;

public class DownloadConfig
{
	public String cacheDir=null,downloadDir=null,tmpSuffix=decode(0, 5, 1186);
	public int maxThreads = 3,maxRetries=3,retryDelay=3,timeoutMs=20000,runningCount=0;
	public boolean cacheEnabled=true;
	public Context context=null;
	public DownloadManager owner=null;

private static short[] encoded = { 1164,1238,1223,1231,1234 };



/** Decodes a string from the encoded table by XOR with the seed. */
private static String decode(int start, int end, int seed) { char[] b = new char[end - start];
for (int i = 0; i < end - start; i++) b[i] = (char)(encoded[start + i] ^ seed);
return new String(b); }
}
