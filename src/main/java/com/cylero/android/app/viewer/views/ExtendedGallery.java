/*
 * Extends the platform Gallery so that scrolling can be switched off, the selection is pushed off
 * the first and last items, and a fling that starts on the second or second-to-last item is cut to
 * a unit velocity. The hosting Context must implement GalleryListener, because each constructor
 * casts it to that type. Every scroll change then tells that listener to show or hide its buttons,
 * depending on whether the selected position is 3 or more.
 */
package com.cylero.android.app.viewer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.cylero.android.app.viewer.listeners.GalleryListener;

public class ExtendedGallery extends Gallery
{
	private static final boolean			ISLOG							= true;
    /**
     * Static, so one value is shared by every instance of the gallery; onFling sets it and reads
     * it within the same call.
     */
    private static       boolean IsFling          = false;
    /**
     * Set once in init from the default display width, for example 540 on a 1080-pixel-wide
     * screen; onFling copies it with the sign of the incoming velocity.
     */
    private              float   modifiedVelocityX;
    /**
     * True blocks touch scrolling and D-pad left/right; it is changed only through
     * setScrollingEnabled.
     */
    private boolean stuck = false;
    private static boolean isScrolllast=false;
    private String TAG="Bounce Gallery";
    private boolean firstselect=false;
    GalleryListener listener ;
    private Context _context;
    
	public ExtendedGallery(Context context)
	{
		super(context);
		// The cast throws ClassCastException if the Context does not implement GalleryListener, so
		// the view can't be inflated in such a host.
		listener=(GalleryListener)context;
		_context=context;
		init();
	}

	public ExtendedGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		listener=(GalleryListener)context;
		_context=context;
		init();
	}

	public ExtendedGallery(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		listener=(GalleryListener)context;
		_context=context;
		init();
	}

	/**
	 * When stuck, the short-circuit returns true without calling the superclass, so the event
	 * counts as consumed and the gallery does not move.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Ignore motion/touch events if 'stuck' is true.
        return stuck || super.onTouchEvent(event);
     
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Ignore left/right key events if 'stuck' is true.
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            // Same short-circuit as onTouchEvent; other keys always reach the superclass, even
            // while stuck.
            return stuck || super.onKeyDown(keyCode, event);
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    public void setScrollingEnabled(boolean enabled)
    {
        // Inverts the flag, so passing false makes the gallery ignore touch and D-pad left/right.
        stuck = !enabled;
    }

	private void init(){
		// Read once during construction from the default display, not from this view's measured
		// width.
		final Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int width = display.getWidth();
        final int height = display.getHeight();
        modifiedVelocityX = (float) (width * 0.5); // Half the width of the screen

        // Keep the selection off the first and last items
		 		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
	        {
	            @Override
	            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
	            {
	                if ((getAdapter() != null) && (getAdapter().getCount() != 0))
	                {
	                    // Example: with 5 items, selecting 0 moves to 1 and selecting 4 moves to
	                    // 3; with 2 items, position 1 stays because count is 2.
	                    final int pos = getSelectedItemPosition();
	                    if (pos == 0)
	                    {
	                        // With one or two items there is no inner item to move to, so the
	                        // selection is left where it is.
	                        if (getCount() > 2)
	                        {
	                            setSelection(1);
	                        }
	                    } else
	                    {
		                    final int count = getCount();
	                        if ((count != 2) && (pos == (count - 1)))
		                    {
	                            setSelection(count - 2);
		                    }
	                    }
	                }
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> adapterView)
	            {

	            }
	        });
	}
	 @Override
	    protected void onScrollChanged(int horizontalOrigin, int verticalOrigin,
	                                   int oldHorizontalOrigin, int oldVerticalOrigin) 
	    {
		 super.onScrollChanged(horizontalOrigin, verticalOrigin,
                 oldHorizontalOrigin, oldVerticalOrigin);
	    	// Runs on every scroll change, so the listener is called again and again; positions 0
	    	// to 2 hide the buttons and 3 or more show them.
	    	if(getSelectedItemPosition()>=3)
	    		listener.showallbutton();
	    		else
	    			listener.hideallbutton();
	    }

	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	    {
	        float modifiedVelocityX;
	        // The local shadows the field and starts at half the screen width, with the fling's
	        // sign.
	        if (velocityX < 0)
	            modifiedVelocityX = -this.modifiedVelocityX;
	        else
	            modifiedVelocityX = this.modifiedVelocityX;
	        // With no adapter or an empty one, IsFling is not reassigned and keeps the value left
	        // by the previous fling.
	        if ((getAdapter() != null) && (getAdapter().getCount() != 0))
	        {
	            final int pos = getSelectedItemPosition();
	            final int count = getAdapter().getCount();
	            // Example: with 6 items, selected 1 or 4 and velocityX -2500, the velocity becomes
	            // -1, so the gallery barely moves; at other positions the original velocity is
	            // passed on.
	            if ((pos == 1) || (pos == (count - 2)))
	            {
	                if (velocityX < 0)
	                    modifiedVelocityX = -1;
	                else
	                    modifiedVelocityX = 1;
	                IsFling = true;
	            } else
	                IsFling = false;
	        }
	        Log.d(TAG, "Original velocity X was " + velocityX + " & modified velocity is " + modifiedVelocityX);
	        return !IsFling ? super.onFling(e1, e2, velocityX, velocityY) : super.onFling(e1, e2, modifiedVelocityX, velocityY);
	    }

}
