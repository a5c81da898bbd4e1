/*
 * Empty Serializable base with a fixed serialVersionUID, so subclasses inherit serializability.
 */
package com.common.library.android.basic;

import java.io.Serializable;

public class EntityObject implements Serializable {

	private static final long serialVersionUID = -4485110311125644235L;

}
