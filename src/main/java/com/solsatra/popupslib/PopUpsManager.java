/*
 * Built once per bridge initialisation. The constructor keeps the activity and root layout and
 * creates the single view component, passing the manager itself so the component can reach both
 * through the getters. No member replaces any of the three afterwards.
 */
package com.solsatra.popupslib;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Holds the game activity, the root layout that popups are added to and the one view component
 * that the native side drives.
 */
public class PopUpsManager
{
	/**
	 * Each constant stores its int code explicitly, read through getValue. The codes run 0 to 2 in
	 * declaration order, but reordering the constants would not change them.
	 */
	public enum PopUpsError
	{
		E_SUCCESSFUL(0),
		E_UNDEFINED(1),
		E_FAILED_TO_CREATE_WEBVIEW(2);

		private final int value;

		PopUpsError(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}

	/**
	 * Same scheme for view states: visible 0, invisible 1, undefined 2.
	 */
	public enum ViewState
	{
		E_VS_VISIBLE(0),
		E_VS_INVISIBLE(1),
		E_VS_UNDEFINED(2);

		private final int value;

		ViewState(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}

	private Activity activity;
	private RelativeLayout rootLayout;
	private PopUpsViewComponent viewComponent;

	public PopUpsManager(Activity activity, RelativeLayout rootLayout)
	{
		this.activity = activity;
		this.rootLayout = rootLayout;
		// Created last, after both fields are set, so that if the component reads them in its
		// constructor they already hold their values.
		viewComponent = new PopUpsViewComponent(this);
	}

	public Activity getActivity()
	{
		return activity;
	}

	public RelativeLayout getRootLayout()
	{
		return rootLayout;
	}

	public PopUpsViewComponent getViewComponent()
	{
		return viewComponent;
	}
}
