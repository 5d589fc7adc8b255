/*
 * Hosts a Reader inside an Activity: onCreate builds it, calls useUmMob with fixed key strings,
 * then hands it the saved state. The other lifecycle, menu and key callbacks are forwarded to it.
 * For menu and key events the reader answers first, and the Activity's default handling runs only
 * when the reader returns false.
 */
package com.fensavan.milankundela;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.fensavan.reader.Reader;

public class Main extends Activity
{
	private Reader reader;
	
    @Override
    protected void onStart()
    {
    	super.onStart();
    }

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(reader == null) {
        	reader = new Reader(this);
        }
        
        // useUmMob is called before reader.onCreate, so whatever it configures is in place when
        // the reader receives the saved state.
        reader.useUmMob("APP_KEY_PLACEHOLDER", "APP_SECRET_PLACEHOLDER", false);
        reader.onCreate(savedInstanceState);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(reader != null) {
			reader.onDestroy();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(reader != null) {
			reader.onSaveInstanceState(outState);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// There is no null check here because these callbacks arrive after onCreate, which always
		// assigns reader.
		if(reader.onPrepareOptionsMenu(menu)) {
			return true;
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(reader.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 先让reader自行处理
		if(reader.onKeyDown(keyCode, event)) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
