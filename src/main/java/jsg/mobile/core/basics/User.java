/*
 * Keeps a user's attributes in a JsonObjectStore keyed by UserAttribute names and persists them
 * encrypted with Str.encrypt under App.CRYPT_KEY. set writes through save unless the user is
 * marked temporary, and a successful save clears that mark, so later changes are written at once.
 * The file path is built from LOGIN, so LOGIN has to be set before exists or save are called.
 */
package jsg.mobile.core.basics;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.app.Controler;
import jsg.mobile.core.basics.adt.JsonObjectStore;
import jsg.mobile.core.resources.RTFiles;
import jsg.mobile.core.system.Str;

/**
 * The user of the app. Its attributes are a JSON object, kept encrypted in the file named by its
 * LOGIN in RTFiles.Directories.USER_DATA. A user that is not temporary writes that file at every
 * change.
 */
public class User
{
	public enum UserAttribute
	{
		ID, LOGIN, PASSWORD, FIRSTNAME, LASTNAME, COMPANY, TOURSTART
	}

	protected Controler ctrl_Controler;
	protected JsonObjectStore jos_Attributes;
	protected boolean bln_Temp;

	/**
	 * A user from its attributes as saved (already decrypted); null or empty content gives a user
	 * without attributes.
	 */
	public User(Controler controler, String content)
	{
		this.ctrl_Controler = controler;
		this.jos_Attributes = new JsonObjectStore(content == null || content.trim().isEmpty() ? "{}" : content, true);
	}

	/**
	 * A new user, not saved, from pairs of attribute and value.
	 */
	public static User create(Controler controler, Object... attributeValuePairs)
	{
		User user = new User(controler, null);

		// Pairs are read two at a time, and a trailing attribute without a value is skipped; each
		// key must be a UserAttribute or the cast throws ClassCastException.
		for (int i = 0; i + 1 < attributeValuePairs.length; i += 2)
		{
			Object value = attributeValuePairs[i + 1];
			// Writes to the store directly, not through set, so building a user never creates a
			// file even though bln_Temp is still false.
			user.jos_Attributes.set(((UserAttribute) attributeValuePairs[i]).name(), value == null ? null : value.toString());
		}

		return (user);
	}

	public String get(UserAttribute attribute)
	{
		return (jos_Attributes.get(attribute.name()));
	}

	public User set(UserAttribute attribute, String value)
	{
		jos_Attributes.set(attribute.name(), value);

		if (!bln_Temp) save();

		return (this);
	}

	public String getLogin()
	{
		return (get(UserAttribute.LOGIN));
	}

	/**
	 * Whether the user has been saved on this device.
	 */
	public boolean exists()
	{
		return (getFile().exists());
	}

	/**
	 * A temporary user is written only by save().
	 */
	public User setAsTemp(boolean temp)
	{
		this.bln_Temp = temp;

		return (this);
	}

	/**
	 * Writes the encrypted attributes to the user's file.
	 */
	public void save()
	{
		try (OutputStream out = ctrl_Controler.getDeviceFileSystem().getOutputStream(getFile()))
		{
			out.write(Str.encrypt(App.CRYPT_KEY, jos_Attributes.toString()).getBytes(StandardCharsets.UTF_8));

			// Cleared only after the write succeeded, so a failed write leaves a temporary user
			// temporary.
			this.bln_Temp = false;
		}
		catch (Exception exc)
		{
			ExceptionHandler.handle(exc);
		}
	}

	protected File getFile()
	{
		// Changing LOGIN through set points this at a new file; the file under the old login is
		// not removed here.
		return (new File(RTFiles.Directories.USER_DATA.getDir(ctrl_Controler), getLogin()));
	}
}
