/*
 * Callback that receives the Area that a cascading menu selection produced.
 */
package com.valneto.shop.Business.Interfaces;

import com.valneto.shop.Business.Model.person.Area;

public interface CascadingMenuViewOnSelectListener {

	public abstract void getValue(Area area);
}
