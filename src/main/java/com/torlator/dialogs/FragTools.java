package com.torlator.dialogs;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * For use with fragments.
 */
public class FragTools {

	private static final String TAG = "FragTools";

	/**
	 * Make it easier to get the correct listener for dialogs based on targeted
	 * fragment and the Activity.
	 * 
	 * @param fragment
	 *            - fragment that is calling for the listener
	 * @param interfaceClass what interface is expected
	 * @return The listener, if found, null otherwise
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getListener(Fragment fragment, Class<T> interfaceClass) {
		// If the fragment is targeted for a fragment (and its that type) then
		// return it
		// its priority over the host activity
		Fragment targetFrag = fragment.getTargetFragment();
		// The target fragment takes priority. A target that doesn't implement the interface falls
		// through to the activity instead of ending the lookup.
		if (targetFrag != null && interfaceClass.isInstance(targetFrag)) {
			return (T) targetFrag;
		} else {
			Activity act = fragment.getActivity();
			// isInstance returns false for null, so a fragment with no activity gets null here
			// instead of an exception.
			if (interfaceClass.isInstance(act)) {
				return (T) act;
			}
		}
		Log.w(TAG, interfaceClass.getName() + " : host activity or target fragment doesn't implement listening interface");
		return null;
	}
	
	public static class NoTargetListenerFound extends RuntimeException{
		private static final long serialVersionUID = -5901707286287177675L;

		public NoTargetListenerFound(Class<?> interfaceClazz){
			super("The fragment's activity or its target fragement did not implement: "+interfaceClazz.getSimpleName());
		}
	}
	public static class MustImplementInterfaceException extends RuntimeException{
		private static final long serialVersionUID = -5901707286287177675L;

		public MustImplementInterfaceException(Class<?> interfaceClazz){
			super("Calling Activity or target Fragment must implement "+interfaceClazz.getSimpleName());
		}
	}

	/**
	 * Passes when either the target fragment or the activity implements the interface. Throws
	 * otherwise, including when the fragment has no activity.
	 */
	public static void enforceCallingInterface(Fragment fragment, Class interfaze) {
		Fragment target = fragment.getTargetFragment();
		if(target != null && !interfaze.isInstance(target) && !interfaze.isInstance(fragment.getActivity())){
			throw new MustImplementInterfaceException(interfaze);
		}else if(target == null && !interfaze.isInstance(fragment.getActivity())){
			throw new MustImplementInterfaceException(interfaze);
		}
	}
}
