/*
 * Adds a third serializable value z on top of Vec2; setZ returns this cast to the inferred
 * subtype, so the x, y and z setters chain on one object.
 */
package jsg.mobile.core.basics.adt.vectors;

import java.io.Serializable;

public class Vec3<X extends Serializable, Y extends Serializable, Z extends Serializable> extends Vec2<X, Y> implements Serializable
{
	protected Z z;

	public Vec3(X x, Y y, Z z)
	{
		super(x, y);
		this.z = z;
	}

	public <V extends Vec3<X, Y, Z>> V setZ(Z z)
	{
		this.z = z;

		return ((V) this);
	}

	public Z getZ()
	{
		return (z);
	}
}
