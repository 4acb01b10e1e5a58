/*
 * Loads bitmaps from the app's assets on a background thread, caches them as soft references, and
 * hands the results to callbacks through a Handler. loadDrawable answers from the cache at once
 * when it can; otherwise it queues a LoadRequest and returns null, and the callback gets the
 * drawable later. The queue, the draining flag and the worker thread are guarded by
 * pendingRequests. ImageQueueWorker takes requests from the front of the queue and drops those
 * whose context is gone or whose asset cannot be read.
 */
package com.mivorio.dev648448.app713880;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader
{
    private static final String TAG;
    static
    {
        TAG = ImageLoader.class.getName();
    }

    final BitmapCache cache;
    private final ArrayList<LoadRequest> pendingRequests;
    /**
     * new Handler() binds to the Looper of the constructing thread, so create has to run on a
     * thread that has one, and the callbacks then run on that thread.
     */
    private final Handler mainHandler = new Handler();
    /**
     * Every thread that gets started shares this one worker object, and its run locks on itself,
     * so a replacement thread waits until the previous one has left its loop.
     */
    private final ImageQueueWorker worker = new ImageQueueWorker();
    private WeakReference<Context> contextRef = null;

    /**
     * Started by the first cache miss, not at construction.
     */
    private Thread loaderThread = new Thread(worker);
    /** Guarded by pendingRequests: true from a request's queuing until the worker finds the queue empty. */
    private boolean draining = false;

    public static ImageLoader create(Context context)
    {
        return new ImageLoader(new BitmapMemoryCache(), context);
    }

    private ImageLoader(BitmapCache cache, Context context)
    {
        this.cache = cache;
        pendingRequests = new ArrayList<LoadRequest>();
        // The context is held weakly so the loader does not keep it alive; once it is collected,
        // the worker skips requests.
        contextRef = new WeakReference<Context>(context);
    }

    final class LoadRequest
    {
        final String url;
        final LoadCallback callback;

        public LoadRequest(String url, LoadCallback callback)
        {
            this.url = url;
            this.callback = callback;
        }
    }

    public final BitmapDrawable loadDrawable(String url, LoadCallback callback)
    {
        if(cache.contains(url))
        {
            Bitmap bitmap = cache.get(url);
            // A soft reference may have been cleared, so a present key with a null bitmap falls
            // through to a reload.
            if(bitmap != null) return new BitmapDrawable(bitmap);
        }

        LoadRequest request = new LoadRequest(url, callback);
        synchronized(pendingRequests)
        {
            pendingRequests.add(request);

            // A Thread can be started only once. Start it when NEW, replace it when TERMINATED or
            // once it has found the queue empty, and leave a draining worker to pick the request
            // up from the queue.
            if(loaderThread.getState() == Thread.State.NEW)
            {
                loaderThread.start();
            }
            else if(loaderThread.getState() == Thread.State.TERMINATED || !draining)
            {
                loaderThread = new Thread(worker);
                loaderThread.start();
            }
            draining = true;
        }

        // A null return means the result will come later through the callback.
        return null;
    }

    public static interface LoadCallback
    {
        public abstract void onLoaded(BitmapDrawable drawable);
    }

    protected static interface BitmapCache
    {
        public abstract Bitmap get(String url);
        public abstract void put(String url, Bitmap bitmap);
        public abstract boolean contains(String url);
    }

    protected static final class BitmapMemoryCache implements BitmapCache
    {
        /**
         * Soft references let the collector reclaim bitmaps under memory pressure, which leaves
         * keys whose get returns null.
         */
        private final HashMap<String, SoftReference<Bitmap>> entries = new HashMap();

        public final synchronized Bitmap get(String url)
        {
            return entries.get(url).get();
        }

        public final synchronized void put(String url, Bitmap bitmap)
        {
            entries.put(url, new SoftReference<Bitmap>(bitmap));
        }

        public final synchronized boolean contains(String url)
        {
            return entries.containsKey(url);
        }

        public BitmapMemoryCache() { }
    }

    final class ImageQueueWorker implements Runnable
    {
        @Override
        public final void run()
        {
            synchronized(this)
            {
                do
                {
                    final LoadRequest request;
                    synchronized(pendingRequests)
                    {
                        // draining is cleared inside the same lock loadDrawable uses, so any
                        // request added after this point starts a new thread.
                        if(pendingRequests.size() <= 0)
                        {
                            draining = false;
                            break;
                        }
                        request = pendingRequests.remove(0);
                    }
                    if(request == null) break;

                    // The cache is checked again because an earlier request for the same url may
                    // have filled it while this one waited; the posted callback reads it once more
                    // in case the entry was cleared in between.
                    if(cache.contains(request.url) && cache.get(request.url) != null)
                    {
                        mainHandler.post(new Runnable()
                        {
                            public final void run()
                            {
                                if(request.callback != null)
                                {
                                    Bitmap bitmap = cache.get(request.url);
                                    if(bitmap != null) request.callback.onLoaded(new BitmapDrawable(bitmap));
                                }
                            }
                        });
                    }
                    else
                    {
                        Context context = null;
                        if(contextRef != null) context = contextRef.get();

                        if(context != null)
                        {
                            Bitmap bitmap = null;

                            // An IOException from opening or closing the asset drops the request
                            // without calling its callback.
                            try
                            {
                                // The url is an asset path opened through the AssetManager.
                                InputStream is = context.getResources().getAssets().open(request.url);
                                try
                                {
                                    bitmap = TextureLimits.decodeBitmap(is);
                                    if(bitmap != null)
                                    {
                                        cache.put(request.url, bitmap);

                                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                        mainHandler.post(new Runnable()
                                        {
                                            public final void run()
                                            {
                                                if(request.callback != null) request.callback.onLoaded(drawable);
                                            }
                                        });
                                    }
                                }
                                finally
                                {
                                    // The stream is closed even when decoding throws.
                                    is.close();
                                }
                            }
                            catch(IOException ioexception) { }
                        }
                    }
                }
                while(true);
            }
        }

        private ImageQueueWorker() { }
    }
}
