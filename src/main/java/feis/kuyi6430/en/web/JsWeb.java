/*
 * Android helpers that fetch a URL with AsyncTask and give the listener either the text or an open
 * stream, build or fire a view Intent for a URL, and read a stream into a String. In each task
 * doInBackground runs on a worker thread and onPostExecute then calls the listener on the main
 * thread. The task is returned so the caller can keep hold of it, for example to cancel it.
 */
package feis.kuyi6430.en.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import feis.kuyi6430.en.file.JsFile;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class JsWeb {

    /**
     * The listener gets "" on any failure, so an empty page and a failed fetch look the same.
     */
    public static AsyncTask downloadString(String url, OnDownloadStringListener listener) {
        AsyncTask downloadStringTask = new StringDownloadTask(listener);
        downloadStringTask.execute(new String[]{url});
        return downloadStringTask;
    }

    public static AsyncTask downloadInputStream(String url, OnDownloadStreamListener listener) {
        // The url is passed both to the constructor and to execute; doInBackground reads only the
        // field.
        AsyncTask downloadStreamTask = new StreamDownloadTask(url, listener);
        downloadStreamTask.execute(new String[]{url});
        return downloadStreamTask;
    }

    public static void openWeb(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // No FLAG_ACTIVITY_NEW_TASK is added, so context needs to be an Activity; with no app to
        // view the URL, startActivity throws ActivityNotFoundException.
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as openWeb but does not start it, leaving flags and starting to the
     * caller.
     */
    public static Intent toUriIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Closes the given stream even when a read fails; the bytes are decoded with the platform
     * default charset.
     */
    public static String readFromStream(InputStream stream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = stream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } finally {
            stream.close();
        }
        // Decoding only after every byte is read keeps multibyte characters that span two reads
        // intact.
        String ss = outputStream.toString();
        outputStream.close();
        return ss;
    }

    static class StringDownloadTask extends AsyncTask<String, Void, String> {
        private final OnDownloadStringListener listener;

        @Override
        protected String doInBackground(String... str) {
            StringBuilder stringBuilder = new StringBuilder();
            String s, line;
            InputStream is = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                URL url = new URL(str[0]);
                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(3000);
                conn.setDoInput(true);
                is = conn.getInputStream();
                inputStreamReader = new InputStreamReader(is, "utf-8");
                bufferedReader = new BufferedReader(inputStreamReader);

                // The first line goes in with no separator and each later one gets a \n before it,
                // so "a\r\nb\n" becomes "a\nb".
                s = bufferedReader.readLine();
                if (s != null) {
                    stringBuilder.append(s);
                }
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append("\n");
                    stringBuilder.append(line);
                }
                bufferedReader.close();
                inputStreamReader.close();
                is.close();
                s = stringBuilder.toString();
            } catch (Exception e) {
                s = "";
            } finally {
                // On success the stream is already closed; this closes it when an exception came
                // before the explicit closes.
                JsFile.closeQuietly(is);
            }
            return s;
        }

        @Override
        public void onPostExecute(String str) {
            // Runs on the main thread; a null listener throws here.
            listener.onString(str);
        }

        StringDownloadTask(OnDownloadStringListener listener) {
            this.listener = listener;
        }
    }

    public interface OnDownloadStringListener {
        public void onString(String str);
    }

    static class StreamDownloadTask extends AsyncTask<String, Void, InputStream> {
        private final String url;
        private final OnDownloadStreamListener listener;

        @Override
        protected InputStream doInBackground(String... str) {
            InputStream is = null;
            try {
                URL url = new URL(this.url);
                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(3000);
                conn.setDoInput(true);
                is = conn.getInputStream();
            } catch (Exception e) {
            }
            return is;
        }

        @Override
        public void onPostExecute(InputStream str) {
            // The listener gets the open stream or null, and it must close the stream itself.
            listener.onStream(str);
        }

        StreamDownloadTask(String url, OnDownloadStreamListener listener) {
            this.url = url;
            this.listener = listener;
        }
    }

    public interface OnDownloadStreamListener {
        public void onStream(InputStream stream);
    }

}
