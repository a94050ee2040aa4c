/*
 * Pins down the Str conversions the app relies on for user input, database flags, BuildConfig
 * values and SQL text. These are encryption that undoes itself, lenient number and flag parsing,
 * null-to-empty text and joining that skips blanks. It also pins WorkState's quoted list of done
 * states.
 */
package jsg.mobile.core.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jsg.mobile.BuildConfig;
import jsg.mobile.core.App;
import jsg.mobile.modle.coordination.WorkState;

/**
 * Rules of Str that the login, the stored user, the order queries and the entity values rest on.
 */
public class StrTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void storedUserFileDecryptsWithTheSameCall() throws Exception {
		String plain = "{\"LOGIN\":\"ml_müller\",\"PASSWORD\":\"Geheim 1!\"}";
		// Str.encrypt undoes itself with the same key: encrypting the stored text again gives the
		// plain text back. The UTF-8 file round trip checks that the encrypted text survives being
		// written and read.
		String stored = Str.encrypt(App.CRYPT_KEY, plain);
		assertNotEquals(plain, stored);

		File file = tmp.newFile();
		Files.write(file.toPath(), stored.getBytes(StandardCharsets.UTF_8));
		String read = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertEquals(plain, Str.encrypt(App.CRYPT_KEY, read));
	}

	@Test
	public void workStateInListQuotesEachState() {
		// IN_STATES_DONE goes straight into an SQL in(...) list: each state is in single quotes,
		// separated by commas with no spaces.
		assertEquals("'Mobil: Fertig','Mobil Fertig','Auftrag storniert','Auftrag stornieren','Warten auf Sync',"
				+ "'Mobil: Abbruch','Fertig zur SR','Direktfaktur fertig zur SR','Auftrag abschließen'",
				WorkState.IN_STATES_DONE);
	}

	@Test
	public void numbersParseOddInputOrGiveZero() {
		// toInt cuts off the fraction (12.6 gives 12) for both strings and numbers. Null and
		// non-numeric text give 0 instead of throwing.
		assertEquals(12, Str.toInt("12.6"));
		assertEquals(12, Str.toInt(12.6d));
		assertEquals(0, Str.toInt(null));
		assertEquals(0, Str.toInt("J"));
		// Surrounding spaces are accepted, so " 1.5 " parses to 1.5.
		assertEquals(1.5f, Str.toFlt(" 1.5 "), 0f);
		// entity ids are 15-digit keys: they must come back exactly
		assertEquals(987654321012345L, Str.toLng("987654321012345"));
	}

	@Test
	public void flagsParseAsTheDatabaseAndBuildConfigWriteThem() {
		// "J", "true" and 1 count as true. "N", null and this build's APP_STORAGE_ACTIVE count as
		// false.
		assertTrue(Str.toBln("J"));
		assertTrue(Str.toBln("true"));
		assertTrue(Str.toBln(1));
		assertFalse(Str.toBln("N"));
		assertFalse(Str.toBln(BuildConfig.APP_STORAGE_ACTIVE));
		assertFalse(Str.toBln(null));
	}

	@Test
	public void unsetLoginScriptLetsTheTypedVersionBeUsed() {
		// eatNull turns null into an empty string and passes other text through unchanged. This
		// build's APP_DATABASE_SYNC_LOGIN is either empty or null.
		assertTrue(Str.eatNull(BuildConfig.APP_DATABASE_SYNC_LOGIN).isEmpty());
		assertTrue(Str.eatNull(null).isEmpty());
		assertEquals("ERM_Sync_003", Str.eatNull(BuildConfig.APP_DATABASE_SYNC));
	}

	@Test
	public void csvLeavesOutEmptyAddressLines() {
		// csv joins with the separator and skips both empty and null parts, so no doubled <br>
		// appears.
		assertEquals("Firma<br>Hauptstr. 1", Str.csv("<br>", "Firma", "", null, "Hauptstr. 1"));
	}
}
