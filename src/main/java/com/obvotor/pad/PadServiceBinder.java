/*
 * Process-wide client for the remote pad service: it resolves the IPadCommand service, starts and
 * binds it, registers an IPadCallback once connected, and forwards incoming key, motion and state
 * events to one ControllerListener. setListener triggers the bind, but registration happens later
 * in onServiceConnected, so until then the command methods return null or false. Callbacks arrive
 * on a binder thread and are posted to the caller's Handler when one was given; otherwise they run
 * on that binder thread. removeListener unregisters the callback and unbinds.
 */
package com.obvotor.pad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

public class PadServiceBinder {
	private IPadCommand service = null;//aidl
	private Handler handler = null;
	private Context context;
	/**
	 * Read outside the lock in getInstance, so it is volatile to make the double-checked creation
	 * publish a fully built object.
	 */
	static volatile PadServiceBinder instance = null;//just one, so,. synchronize when new
	private ControllerListener listener = null;
	
	private PadServiceBinder(Context context) {
		super();
		// Keeps the application context so the singleton does not hold on to an Activity passed
		// in, and so bind and unbind use the same context.
		this.context = context.getApplicationContext();
	}
	
	public static PadServiceBinder getInstance(Context context) {
		if (instance == null) {
			synchronized (PadServiceBinder.class) {
				if (instance == null) {
					instance = new PadServiceBinder(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * Ignored when the same listener is passed again. connect returns true even when no service
	 * resolves, so the listener can be stored without any binding; each new listener triggers
	 * another start and bind.
	 */
	public void setListener(ControllerListener l, Handler handler) {		
		if(listener != l && connect()) {
			this.handler = handler;
			listener = l;
		}	
	}
	
	/**
	 * Clears listener and handler first, so runnables already posted find listener null in run and
	 * do nothing.
	 */
	public void removeListener() {
		
		if(listener != null) {
			this.handler = null;
			listener = null;
			
			try {
				if (service != null) {
					service.unRegisterCallback(callback, context.getPackageName());
				}
				Intent intent = new Intent(IPadCommand.class.getName());
				Intent eintent = resolveService(context, intent);
				
				if (null != eintent) {
					context.unbindService(serviceConnection);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		
	
	}

	/**
	 * Returns null both before the service is connected and when the remote call throws, so
	 * callers cannot tell the two cases apart.
	 */
	public PadInfo[] getPadList() {
		try {
			if(service == null) {
				return null;
			}
			return service.getPadList();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public boolean isKeysDown(int controllerID, int[] keyArray) {
		try {
			if(service == null) {
				return false;
			}
			return service.isKeysDown(controllerID, keyArray);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	/**
	 * Returns false only if startService or bindService throws; a service that cannot be resolved
	 * still counts as success, with nothing bound.
	 */
	private boolean connect() {
		Intent intent = new Intent(IPadCommand.class.getName());

		//Implicit intent (service)
		Intent eintent = resolveService(this.context, intent);
		if (null != eintent) {
			try {
				context.startService(eintent);
				context.bindService(eintent, serviceConnection, Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}
    
	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder boundService) {
			// Binding is asynchronous: until this runs, service is null and every command method
			// returns its failure value.
			service = IPadCommand.Stub.asInterface(boundService);

			if (service != null) {
				try {
					// A registration failure is only logged, which leaves the binding in place but
					// delivers no events.
					service.registerCallback(callback, context.getPackageName());
				} catch (Exception e) {
					Log.e("PadServiceBinder","registerCallback fail: " + e.toString());
				}
			}
		}
		public void onServiceDisconnected(ComponentName className) {
			// The callback is not registered again here; only a later onServiceConnected does
			// that.
			service = null;
		}
		
	};
	
	
	
	class KeyEventRunnable implements Runnable {
		final PadKeyEvent event;
		
		public KeyEventRunnable(PadKeyEvent event) {
			this.event = event;
		}
		
		/**
		 * Reads listener when run rather than when posted, so a listener removed in between
		 * receives nothing.
		 */
		public void run() {
			if(listener != null) {
				// action 0: down, 1: up, -1: pressure change
				if(event.getAction() == 0) {
					listener.onKeyDown(event.getKeyCode(), event);
				} else if(event.getAction() == 1) {
					listener.onKeyUp(event.getKeyCode(), event);
				} else if(event.getAction() == -1) {
					listener.onKeyPressure(event.getKeyCode(), event.getPressure(), event);
				}
			}
		}
		
	}
	
	class MotionEventRunnable implements Runnable {
		final PadMotionEvent event;
		
		public MotionEventRunnable(PadMotionEvent event) {
			this.event = event;
		}
		
		public void run() {
			if(listener != null) {
				// key code 200: left stick, 201: right stick
				if(event.getKeyCode() == 200) {
					listener.onLeftStick(event.getX(), event.getY(), event);
				} else if(event.getKeyCode() == 201) {
					listener.onRightStick(event.getX(), event.getY(), event);
				}
			}
		}
		
	}
	
	class StateEventRunnable implements Runnable {
		final PadStateEvent event;
		
		public StateEventRunnable(PadStateEvent stateEvent) {
			this.event = stateEvent;
		}
		
		public void run() {
			if(listener != null) {
				listener.onStateEvent(event);
			}
		}
		
	}
	
	private IPadCallback.Stub callback = new IPadCallback.Stub() {
        public void onKeyEvent(PadKeyEvent event) throws RemoteException {
        	KeyEventRunnable keyEventRunnable = new KeyEventRunnable(event);

            // Runs on a binder thread; with a Handler the listener is called on the handler's
            // thread, otherwise directly on the binder thread.
            if(PadServiceBinder.this.handler != null) {
            	PadServiceBinder.this.handler.post(keyEventRunnable);
            } else {
            	keyEventRunnable.run();
            }
        }
        
        
        public void onMotionEvent(PadMotionEvent event) throws RemoteException {
        	MotionEventRunnable motionEventRunnable = new MotionEventRunnable(event);
            
        	if(PadServiceBinder.this.handler != null) {
            	PadServiceBinder.this.handler.post(motionEventRunnable);
            } else {
            	motionEventRunnable.run();
            }
        	
        }


		@Override
		public void onStateEvent(PadStateEvent event) throws RemoteException {
			StateEventRunnable stateEventRunnable = new StateEventRunnable(event);
			
			if(PadServiceBinder.this.handler != null) {
				PadServiceBinder.this.handler.post(stateEventRunnable);
            } else {
            	stateEventRunnable.run();
            }
			
		}
    };
    
    /**
     * Takes the first service matching the implicit intent and returns a copy pinned to that
     * component, because newer Android versions reject implicit intents for bindService; returns
     * null when nothing matches.
     */
    private Intent resolveService(Context context, Intent implicitIntent){
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo =  pm.queryIntentServices(implicitIntent, 0);     
        if (resolveInfo == null || resolveInfo.size() == 0) {
        	return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        Intent explicitIntent = new Intent(implicitIntent);

        // Set the component to be explicit
        explicitIntent.setComponent(component);
        return explicitIntent;
    }
    
    /**
     * Returns false when unbound, when the remote call throws, or when the service itself reports
     * failure.
     */
    public boolean setVibrate(int controllerID, float left, float right) {
    	boolean result = false;
    	try {
    		if(service != null) {
    			result = service.setVibrate(controllerID, left, right);
    		}
    	} catch(Exception ie) {
    		ie.printStackTrace();
    	}
    	return result;
    }
    
    public boolean setLight(int controllerID, byte R, byte G, byte B) {
    	boolean result = false;
    	try {
    		if(service != null) {
    			result = service.setLight(controllerID, R, G, B);
    		}
    	} catch(Exception ie) {
    		ie.printStackTrace();
    	}
    	return result;
    }
}
