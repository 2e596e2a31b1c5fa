/*
 * Defines a three-method async result callback and two abstract adapters: ACallback leaves onFial
 * and onStart empty, and ACallback2 leaves only onStart empty.
 */
package com.ixnotix.controller;

/**回调管理类*/
public final class CallbackFractory {

	public interface Callback<T> {
		void onSuccess(T t);

		void onFial(String error);

		void onStart();

	}

	public static abstract class ACallback<T> implements Callback<T> {

		public ACallback() {

		}

		@Override
		public void onFial(String error) {

		}

		@Override
		public void onStart() {

		}
	}

	public static abstract class ACallback2<T> implements Callback<T> {

		@Override
		public void onStart() {

		}
	}
}
