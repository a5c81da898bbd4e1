/*
 * Swaps fragments in one container, using the class name as tag and reusing instances already in
 * the FragmentManager through hide and show rather than replace.
 */
package app.util;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.ui.BaseFragment;

/**
 * Fragment切换工具
 */
public class FragmentUtils {

	/**
	 * 在containerId中显示newFragment类的Fragment(以类名为tag,已添加过的直接显示,否则新建并添加),
	 * 隐藏currentFragment。返回显示的Fragment。
	 */
	public static BaseFragment switchFragment(FragmentManager fragmentManager, int containerId,
			BaseFragment currentFragment, Class<? extends BaseFragment> newFragment, Bundle args,
			boolean addToBackStack) {
		String tag = newFragment.getName();
		BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
		// Asking for the fragment already shown does nothing: no transaction, no back stack entry,
		// and args are not applied.
		if (fragment != null && fragment == currentFragment) {
			return fragment;
		}

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (fragment == null) {
			try {
				// newInstance needs a public no-argument constructor; any reflection failure
				// becomes a RuntimeException carrying the tag.
				fragment = newFragment.newInstance();
			} catch (Exception e) {
				throw new RuntimeException("无法创建Fragment: " + tag, e);
			}
			// Arguments reach only a newly created fragment; a reused one keeps the Bundle it was
			// created with.
			if (args != null) {
				fragment.setArguments(args);
			}
			transaction.add(containerId, fragment, tag);
		} else {
			transaction.show(fragment);
		}
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		if (addToBackStack) {
			transaction.addToBackStack(tag);
		}
		transaction.commit();
		// 立即执行,下次切换时findFragmentByTag才能找到刚添加的Fragment
		fragmentManager.executePendingTransactions();
		return fragment;
	}
}
