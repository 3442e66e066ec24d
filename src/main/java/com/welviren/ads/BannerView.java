/*
 * Shows a remote ad banner. On construction it reads pubid, appid, h and w from XML, inflates an
 * image and a fallback container, and starts a worker thread that fetches an XML banner list over
 * HTTP. The thread hands the first banner, or an error, to a main-looper handler. A banner goes
 * into the shared BannerModel, whose notification reaches the update method of every registered
 * BannerView; update then downloads the image in an AsyncTask and displays it. A failed request or
 * parse, or an image that fails to download or decode, hides the image and shows the fallback
 * container, whose content callers supply with setFallbackView.
 */
package com.welviren.ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class BannerView extends RelativeLayout implements Observer {
  /**
   * Message code the worker thread sends to the handler when fetching or parsing the banner list
   * fails.
   */
  protected static final int ERROR = 10001;
  //Valores predefinidos de ancho al alto, si no se especifica alguno
    public static final int DEFAULT_WIDTH = 320;
    public static final int DEFAULT_HEIGHT = 50;
	private ImageView imageView;
	private boolean showWelvirenAds = true;
    /**
     * Last banner read from the shared model; the click listener and the image download both use
     * it.
     */
    Banner banner;
    private String mPubid;
	private String mAppId;
	private int mH;
	private int mW;
	private ViewGroup fallbackLayout;
	private View fallbackView;
	private String lat;
	private String lon;
	private String lang;
    
    BannerModel bannerModel;
    OnClickListener clickHandler = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Taps do nothing until a banner with a non-empty link has arrived; after that, the
			// link opens through an ACTION_VIEW intent.
			if(banner != null && !TextUtils.isEmpty(banner.getLink())) {
				BannerView.startViewAction(getContext(), banner.getLink());
			}
		}
	};
	Intent service;


	/**
	 * Bound to the main looper, so model updates and fallback switches run on the UI thread even
	 * though messages come from the worker thread; observers are therefore notified on that thread
	 * as well.
	 */
	Handler handler=new Handler(getContext().getMainLooper()){
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if(msg.what == ERROR) {
				showFallbackBanner();
			} else if(msg.obj instanceof Banner) {
				bannerModel.setBanner((Banner) msg.obj);
			}
		}
	};

    public BannerView(Context context) {
        super(context);
        init(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Load our attributes from XML, and bind our click listener.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
            try {
        		mPubid = a.getString(R.styleable.BannerView_pubid);
        		mAppId = a.getString(R.styleable.BannerView_appid);
            	// Missing attributes default to 50 high and 320 wide; with no attrs at all, the
            	// ids stay null and the sizes stay 0, so the URL then reads
            	// "pubid=null&appid=null&h=0&w=0".
            	mH = a.getInteger(R.styleable.BannerView_h, DEFAULT_HEIGHT);
            	mW = a.getInteger(R.styleable.BannerView_w, DEFAULT_WIDTH);
            } finally {
                a.recycle();
            }
        }
        // Registered before the request starts so the result is not missed; Observable.addObserver
        // ignores an observer that is already present, so the second call in onAttachedToWindow
        // does not duplicate updates.
        bannerModel=BannerModel.getInstance(); bannerModel.addObserver(this);
					
		View.inflate(context, R.layout.banner_layout, this);
		
		imageView = (ImageView)findViewById(R.id.imgAd);
		imageView.setOnClickListener(clickHandler);
		fallbackLayout = (ViewGroup) findViewById(R.id.adFallback);
		asyncRequestBannerInfo();
    }

    @Override
    protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      bannerModel.addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
      // The model is held statically, so unregistering on detach stops it from updating and
      // holding on to this view.
      bannerModel.deleteObserver(this);
      super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
    }

    

    /**
     * Replace the content of this component with the given image view
     *
     * @param img an ImageView object
     */
    public void setBanner(ImageView img) {
	    // Removes every child, including the inflated image and the fallback container, then fills
	    // the view with the given image.
	    removeAllViews();
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		addView(img, params);
		invalidate();
    }
    

	@Override
	public void update(Observable observable, Object data) {
		if(observable instanceof BannerModel){
			// The model is shared, so a banner fetched by any BannerView replaces the one shown in
			// every registered view.
			banner = bannerModel.getBanner();
			updateViews();
		}
		
	}
	
	private void updateViews() {
		if (banner != null) {
			new DownloadImageTask().execute(banner.getSrc());
		}
	}
	private static void startViewAction(final Context context, final String link) {
		final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	    context.startActivity(i);
	}
	public void asyncRequestBannerInfo() {
		new Thread(new Runnable() {					
			public void run() {
				final List<Banner> bannerList;
				try {
					bannerList = requestBannerInfo();
				} catch (Exception e) {
					// Any exception from building the URL, the HTTP call or parsing ends up here
					// and becomes a fallback switch on the main thread.
					handler.sendEmptyMessage(ERROR);
					return;
				}
				final Message msg=handler.obtainMessage();
				// parse never returns an empty list, so index 0 exists; only the first banner is
				// used.
				msg.obj=bannerList.get(0);
				handler.sendMessage(msg);
			}
		}).start();
	}
	private List<Banner> requestBannerInfo() throws Exception {
		String url = getUrl();
		final HttpRequest request = HttpRequest.get(url);
		final InputStream is = request.stream();
		BannerXMLHandler xmlHandler = new BannerXMLHandler();
		try {
			return xmlHandler.parse(is);
		} finally {
			// Closed in finally, so the stream is released even when parsing throws.
			is.close();
		}
	}
	
	public String getLocale() {
		String locale = Locale.getDefault().toString(); 
		if (locale == null)
			locale = "en";
		// Keeps the language part of the default locale, e.g. "es_ES" becomes "es".
		return locale.substring(0, 2);
	}
	
	private String getUrl() {
    	String url =  "http://ads.adnetwork.example/api/v1/?pubid="+mPubid+"&appid="+mAppId+"&h="+mH+"&w="+mW;
    	// Position is sent only when both lat and lon are set.
    	if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
    		url += "&lat=" + lat + "&lon=" + lon;
    	}
    	// lang is filled from the locale on the first build and stays cached in the field for
    	// later requests.
    	if(TextUtils.isEmpty(lang)) {
    		lang = getLocale().toLowerCase();
    	}
    	if(!TextUtils.isEmpty(lang)) {
    		url += "&lang="+lang;
    	}
		return url;
	}
	
	private void showFallbackBanner() {
		imageView.setVisibility(GONE);
		fallbackLayout.setVisibility(View.VISIBLE);
	}
	
	public void setFallbackView(View fallView) {
		fallbackView = fallView;
		// Replaces any earlier fallback content and centres the container inside the banner.
		fallbackLayout.removeAllViews();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		fallbackLayout.addView(fallbackView, params);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fallbackLayout.getLayoutParams();
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		fallbackLayout.setLayoutParams(layoutParams);
	}
	
	public void remove() {
		removeAllViews();
		setVisibility(View.GONE);
	}
	
	public void showWelvirenAds(Boolean showWelvirenAds) {
		// Only a change from showing to not showing triggers the fallback. The flag starts true,
		// so passing true does nothing, and a later true does not hide a fallback that is already
		// shown.
		boolean changed = this.showWelvirenAds != showWelvirenAds;
		this.showWelvirenAds = showWelvirenAds;
		if(changed && !showWelvirenAds) showFallbackBanner();
	}

	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

		public DownloadImageTask() {
		}

		protected Bitmap doInBackground(String... urls) {
			String url = urls[0];
			Bitmap bitmap = null;
			// Exceptions are swallowed, so any download failure returns null; decodeStream also
			// yields null for data it cannot decode.
			try {
				InputStream in = new URL(url).openStream();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {
			// Runs on the UI thread, where a null bitmap switches the view to the fallback.
			if (result == null) {
				showFallbackBanner();
			} else {
				imageView.setImageBitmap(result);
			}
		}
	}
}
