/*
 * Lazily created singleton that wraps the Facebook session API for login, logout, lifecycle
 * forwarding and feed sharing. init stores the Activity in a static field and must run before
 * onLogin, onAutoShare or the dialog code use it. When statusCallback sees an open session, it
 * fetches the Graph user and sends it to WXRequest, either as a login or as an account bind when
 * setBuildUId has supplied a uid. onAutoShare reuses an open login or opens a session itself, then
 * shows a feed dialog whose outcome goes to the inherited _callback.
 */
package com.jalralio.androidsdk.tw.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.jalralio.androidsdk.tw.common.WXFormatRes;
import com.jalralio.androidsdk.tw.common.WXRequest;
import com.jalralio.androidsdk.tw.ui.Play800BaseActivity;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class Facebook_plugin extends Play800BaseActivity {
	private static final String TAG = "facebook";
	/**
	 * Created on the first getInstance call, under the class lock.
	 */
	private static Facebook_plugin instance = null;
	/**
	 * When non-null, a successful Graph user fetch binds the Facebook account to this uid instead
	 * of logging in. init resets it to null.
	 */
	private String build_uid = null;
	private boolean isFaceBookLoing;
	private static Activity activity;
	private UiLifecycleHelper uiHelper;
	public static Facebook_plugin getInstance(){
		if (instance == null) {
			synchronized (Facebook_plugin.class) {
				if (instance == null) {
					instance = new Facebook_plugin();
				}
			}
		}
		return instance;
	}

	/**
	 * Must be called after init, because init clears the uid.
	 */
	public void setBuildUId(String uid){
		build_uid = uid;
	}
	
	/**
	 * Resets the bind uid and the login flag. A new session is created only when no active session
	 * exists; if it loaded a cached token (CREATED_TOKEN_LOADED), it is opened for read with
	 * statusCallback without asking the user.
	 */
	public void init(Activity par_activity){
		activity = par_activity;
		build_uid = null;
		isFaceBookLoing = false;
		Session session = Session.getActiveSession();
        if (session == null) {
            session = new Session(activity);
            Session.setActiveSession(session);
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
            	session.openForRead(new Session.OpenRequest(activity).setCallback(statusCallback));
             }
        }
	}
	public void facebook_onSaveInstanceState(Bundle outState) {
	}
	
	public void facebook_onCreate(Bundle savedInstanceState) {
	}
	
	public void onLogin() {
		// statusCallback sets the flag only while the session is open, and onLogout clears it.
		// onAutoShare relies on it to skip opening a session.
		uiHelper = new UiLifecycleHelper(activity, statusCallback);
		System.out.println("facebook onlogin");
		Session session = Session.getActiveSession();
		// A session that is neither opened nor closed is opened for read with public_profile.
		// Otherwise openActiveSession with allowLoginUI true starts a new session and may show the
		// Facebook login UI.
		if (session != null && !session.isOpened() && !session.isClosed()) {
			System.out.println("onLogin:session-yes");
			session.openForRead(new Session.OpenRequest(activity)
					.setPermissions(Arrays.asList("public_profile"))
					.setCallback(statusCallback));
		}else{
			System.out.println("onLogin:session-no");
			Session.openActiveSession(activity, true, statusCallback);
		}
	}
	
	public void onLogout() {
		Session session = Session.getActiveSession();
		// Acts only on a session not yet closed: it clears the token, resets the flag and destroys
		// the current helper.
		if (session != null && !session.isClosed()) {
			session.closeAndClearTokenInformation();
			isFaceBookLoing = false;
			if (uiHelper != null) {
				uiHelper.onDestroy();
			}
			Log.i(TAG,"facebook退出成功");
		}
	}
	
	private boolean pendingPublishReauthorization = false;
	
	public void share(){
		
	}
	

	public void facebook_onResume() {
		if (uiHelper != null) {
			uiHelper.onResume();
		}
	}

	public void facebook_onPause() {
		if (uiHelper != null) {
			uiHelper.onPause();
		}
	}

	public void facebook_onDestroy() {
		if (uiHelper != null) {
			uiHelper.onDestroy();
		}
	}
	
	/**
	 * Results reach uiHelper only when both a session and a helper exist; dialogCallback receives
	 * the outcomes of Facebook dialogs.
	 */
	public void onResult(int requestCode, int resultCode, Intent data) {
		Session session = Session.getActiveSession();
		if (session != null && uiHelper != null) {
			uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
		}
	}

	/**
	 * Returns false at the first item of subset that superset lacks; an empty subset gives true.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
	    for (String string : subset) {
	        if (!superset.contains(string)) {
	            return false;
	        }
	    }
	    return true;
	}
	
	private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    private Session.StatusCallback statusCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
        	System.out.println("facebook:"+session);
        	System.out.println("facebook:isOpened:"+session.isOpened());
        	// The flag follows every state change, so a closed or failed session clears it.
        	isFaceBookLoing = session.isOpened();
            if (session.isOpened()) {
            	// Fetches the current user asynchronously. Whether to log in or bind is decided
            	// from build_uid when the fetch completes, not when it starts.
            	Request.newMeRequest(session, new Request.GraphUserCallback() {
                     @Override
                     public void onCompleted(GraphUser user, Response response) {
                    	 System.out.println("build_uid:"+build_uid);
                         if (user == null) {
                             Log.e(TAG,"获取用户信息失败");
                             Toast.makeText(activity, "獲取用戶信息失敗", Toast.LENGTH_SHORT).show();
                         }else{
                        	 if (build_uid == null){
                        		 new WXRequest(activity).facebook_login(new WXFormatRes().facebookGraphUserToBundle(user));
                        	 }else{
                        		 // The bind request renames fields: fbid becomes id, userName
                        		 // becomes fb_name, email is sent empty, and uid carries
                        		 // build_uid.
                        		 Bundle _b = new WXFormatRes().facebookGraphUserToBundle(user);
                        		 Bundle _nb = new Bundle();
                        		 _nb.putString("id", _b.getString("fbid"));
                        		 _nb.putString("fb_name", _b.getString("userName"));
                        		 _nb.putString("email","");
                        		 _nb.putString("uid", build_uid);
                        		 System.out.println("build:"+_nb);
                        		 new WXRequest(activity).facebook_build(_nb);
                        	 }
                         }
                     }
                 }).executeAsync();
            } else {// 如果登录失败
            	System.out.println("facebook:nosession");
            }
        }
    };

    private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
        @Override
        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
            Log.e(TAG, String.format("Error: %s", error.toString()));
        }

        @Override
        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        	Log.i(TAG,"Success!");
        }
    };

	public void onAutoShare(Bundle postParams){
		// This local callback shows the dialog only once the session is opened; postParams is
		// captured as an effectively final parameter.
		Session.StatusCallback shareCallback = new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				System.out.println("facebook:"+session);
				System.out.println("facebook:isOpened:"+session.isOpened());
				if (session.isOpened()) {
					shareDialog(postParams);
				} else {// 如果登录失败
					System.out.println("facebook:nosession");
				}
			}
		};
		
		// With the flag set (a login opened the session), the post dialog opens at once. Otherwise a
		// session is opened first, and shareCallback shows the dialog once it is opened.
		if (isFaceBookLoing){
			shareDialog(postParams);
		}else{
			// Replaces uiHelper with one tied to shareCallback, so later lifecycle and result
			// forwarding go through this helper.
			uiHelper = new UiLifecycleHelper(activity, shareCallback);
			System.out.println("facebook onlogin");
			Session session = Session.getActiveSession();
			if (session != null && !session.isOpened() && !session.isClosed()) {
				System.out.println("onLogin:session-yes");
				session.openForRead(new Session.OpenRequest(activity)
						.setPermissions(Arrays.asList("public_profile"))
						.setCallback(shareCallback));
			}else{
				System.out.println("onLogin:session-no");
				Session.openActiveSession(activity, true, shareCallback);
			}
		}
	}
	
	private void shareDialog(Bundle postParams){
        // The feed dialog posts through whichever session is active at this moment.
        WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(activity,Session.getActiveSession(),postParams)).setOnCompleteListener(new WebDialog.OnCompleteListener(){
            public void onComplete(Bundle values, FacebookException error){
                // Maps the outcome to _callback.shareCallBack: 1 when a post_id comes back, 2 when
                // none came back or the user canceled, and 0 for any other error.
                if(error == null){
                	String postId = values.getString("post_id");
                    if(postId != null)	_callback.shareCallBack(1);
                    else	_callback.shareCallBack(2);
                }else if(error instanceof FacebookOperationCanceledException){
                	_callback.shareCallBack(2);
                }else{
                	_callback.shareCallBack(0);
                }
            }
        }).build();
        feedDialog.show();
	}
	
	
}
