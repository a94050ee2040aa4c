/*
 * Extends Vec with a second serializable value y; setY, like setX, returns this cast to the
 * inferred subtype for chaining.
 */
package jsg.mobile.core.basics.adt.vectors;

import java.io.Serializable;

public class Vec2<X extends Serializable, Y extends Serializable> extends Vec<X> implements Serializable
{
	protected Y y;

	public Vec2(X x, Y y)
	{
		super(x);
		this.y = y;
	}

	public <V extends Vec2<X, Y>> V setY(Y y)
	{
		this.y = y;

		return ((V) this);
	}

	public Y getY()
	{
		return (y);
	}
}
