/*
 * Holds one serializable value x; setX returns this, cast to the caller's inferred subtype, so
 * setters chain.
 */
package jsg.mobile.core.basics.adt.vectors;

import java.io.Serializable;

public class Vec<X extends Serializable> implements Serializable
{
	protected X x;

	public Vec(X x)
	{
		this.x = x;
	}

	public <V extends Vec<X>> V setX(X x)
	{
		this.x = x;

		// The cast is unchecked, so a wrongly inferred target type fails with ClassCastException
		// at the call site, not here.
		return ((V) this);
	}

	public X getX()
	{
		return (x);
	}
}
