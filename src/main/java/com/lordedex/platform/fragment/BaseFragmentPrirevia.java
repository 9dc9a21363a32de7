/*
 * Empty subclass of BaseFragment that adds no members; ProfileFragment extends it.
 */
package com.lordedex.platform.fragment;

public class BaseFragmentPrirevia extends BaseFragment {

}
