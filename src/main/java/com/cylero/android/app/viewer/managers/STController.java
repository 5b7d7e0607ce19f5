/*
 * Process-wide holder that creates each manager on first request and then hands back the same
 * instance. The no-argument getters use the context stored by setApplicationContext, so that
 * setter must run before them; otherwise a null context reaches the manager constructor. Once a
 * manager exists, the context passed to later calls is ignored.
 */
package com.cylero.android.app.viewer.managers;

import android.content.Context;

import com.cylero.android.app.viewer.util.LogUtil;

public class STController {

    private Context applicationContext;

    private PreferenceManager preferencesManager;

    private AppStateManager appStateManager;

    private ConnectionManager connectionManager;

    private ResourceManager resourceManager;

	private static STController instance = null;

	private STController() {
    }

    public static STController getInstance() {
        if (instance == null) {
            // The outer check skips the lock once the instance exists. The inner check stops two
            // threads that both saw null from each creating one.
            synchronized (STController.class) {
                if (instance == null) {
                    instance = new STController();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so that two first calls can't both build a manager. The manager keeps whichever
     * context arrived first.
     */
    public synchronized PreferenceManager getPreferencesManager(Context context) {
    	if (preferencesManager == null) {
			LogUtil.log(this, "getPreferencesManager::preferences manager wasn't init yet. init.", 0);
            preferencesManager = new PreferenceManager(context);
        }
        return preferencesManager;
    }

	public void setApplicationContext(Context applicationContext){
		this.applicationContext = applicationContext;
	}
	
	public Context getApplicationContext(){
		return applicationContext;
	}
	
	public synchronized AppStateManager getAppStateManager(){
		// Java monitors are reentrant, so calling the synchronized overload while already holding
		// the lock doesn't deadlock.
		return getAppStateManager(applicationContext);
	}
	
	public synchronized ConnectionManager getConnectionManager(){
		return getConnectionManager(applicationContext);
	}
	
	public synchronized ResourceManager getResourceManager(){
		return getResourceManager(applicationContext);
	}
	
	public synchronized AppStateManager getAppStateManager(Context context){
		if(appStateManager == null){
			LogUtil.log(this, "getResourceManager::resource manager wasn't init yet. init.", 4);
			appStateManager = new AppStateManager(context);
		}
		return appStateManager;
	}
	
	public synchronized ConnectionManager getConnectionManager(Context context){
		if(connectionManager == null) {
			LogUtil.log(this, "getResourceManager::resource manager wasn't init yet. init.", 4);
			connectionManager = new ConnectionManager(context);
		}
		return connectionManager;
	}
	
	public synchronized ResourceManager getResourceManager(Context context){
    	if(resourceManager == null) {
			LogUtil.log(this, "getResourceManager::resource manager wasn't init yet. init.", 4);
			resourceManager = new ResourceManager(context);
        }
        return resourceManager;
    }
}
