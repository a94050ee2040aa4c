/*
 * Abstract Entity subtype that adds no fields or behaviour of its own; each of its four
 * constructors forwards its arguments unchanged to the Entity constructor with the same parameter
 * list.
 */
package jsg.mobile.modle.coordination;

import java.util.HashMap;

import jsg.mobile.core.basics.adt.sql.Entity;

/**
 * public abstract class ProductiveEntity extends Entity
 */
public abstract class ProductiveEntity extends Entity
{

	public ProductiveEntity( String name)
	{
		super( name);
	}
	
	public ProductiveEntity( HashMap<String, Object> fields)
	{
		super( fields);
	}
	
	public ProductiveEntity( String name, HashMap<String, Object> fields)
	{
		super( name, fields);
	}
	
	public ProductiveEntity( long id, String name, HashMap<String, Object> fields)
	{
		super( id, name, fields);
	}
	
}
