/*
 * Drives the photo gallery as a logged-in parent, walking from the index tile through year, wing
 * or category lists to the picture pager and checking what each screen lists and shows. The server
 * rows set before login decide which route the app takes: moveDemoSchoolTo switches the school's
 * ClientId, and SQL updates remove tiles, albums or wings. The choices helper waits for a screen's
 * radio buttons and marks the bold ones with "*", choose taps one and follows to the next
 * activity, and pixel samples a downloaded pager picture. The read helper queries the server's
 * gallery_read table to confirm that an opened album was recorded.
 */
package com.calvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.viewpager.widget.ViewPager;
import java.util.ArrayList;
import java.util.List;
import launcher.Phone;
import org.junit.Test;

/** The photo gallery: every route IndexPage gives by SchId, down to the picture pager, plain and compressed. */
public class GalleryTest extends SchoolCase {

	@Test
	public void galleryByYearThenCategoryShowsThePicturesAndMarksTheAlbumRead() throws Exception {
		// For the default school, ClientId 4, the years come first, and in each list only the
		// first entry is bold.
		Activity year = tap(loginAs("parent1"), "Photo Gallery");
		assertTrue(year instanceof ShowImageGalleryYear);
		assertEquals(List.of("*2026-2027", "2025-2026"), choices(year));
		Activity category = choose(year, "2026-2027");
		assertTrue(category instanceof ShowImagecategory);
		assertEquals(List.of("*Annual Day", "Sports Day"), choices(category));
		Activity album = choose(category, "Annual Day");
		assertTrue(album instanceof ShowImagesubCategory);
		assertEquals(List.of("*Dance Performances", "Prize Distribution"), choices(album));
		Activity pager = choose(album, "Dance Performances");
		assertTrue(pager instanceof pagermainactivity);
		assertSame(ViewPagerAdapter.class, pages(pager).getAdapter().getClass());
		assertEquals(3, pages(pager).getAdapter().getCount());
		// Pages 0 and 1 are checked without moving the pager, while page 2 needs setCurrentItem
		// first because its view does not exist until the pager nears it.
		assertEquals(Color.RED, pixel(pager, 0));
		assertEquals(Color.rgb(0, 0xaa, 0), pixel(pager, 1));
		pages(pager).setCurrentItem(2);
		assertEquals(Color.BLUE, pixel(pager, 2));
		// Opening the album writes a read mark for key 101 on the server, and the check polls
		// because that write may land after the pager shows.
		waitFor("the read mark", () -> read("101"));
		// Back from the pager lists the albums again: the one opened is no longer bold
		pager.onBackPressed();
		// Phone.follow waits up to 15000 ms for the activity that the back press opens.
		Activity again = Phone.follow(15000);
		assertTrue(again instanceof ShowImagesubCategory);
		assertEquals(List.of("Dance Performances", "Prize Distribution"), choices(again));
	}

	@Test
	public void galleryByWingsForSchool3() throws Exception {
		// ClientId 3 puts a wings list before the years.
		moveDemoSchoolTo("3");
		Activity wings = tap(loginAs("parent1"), "Photo Gallery");
		assertTrue(wings instanceof ShowImageGalleryWings);
		assertEquals(List.of("*Junior Wing", "Senior Wing"), choices(wings));
		Activity year = choose(wings, "Junior Wing");
		// Unlike the default school, both years are bold here.
		assertEquals(List.of("*2026-2027", "*2025-2026"), choices(year));
		Activity category = choose(year, "2026-2027");
		assertTrue(category instanceof ShowImagecategory);
		assertEquals(List.of("*Annual Day"), choices(category));
		Activity album = choose(category, "Annual Day");
		assertEquals(List.of("*Nursery Rhymes"), choices(album));
		Activity pager = choose(album, "Nursery Rhymes");
		assertEquals(2, pages(pager).getAdapter().getCount());
		assertEquals(Color.RED, pixel(pager, 0));
	}

	@Test
	public void galleryByCategoryFirstForSchool48() throws Exception {
		// ClientId 48 starts with categories and then years, the reverse of the default order.
		moveDemoSchoolTo("48");
		Activity category = tap(loginAs("parent1"), "Photo Gallery");
		assertTrue(category instanceof ShowImagecategory);
		assertEquals(List.of("*Annual Day", "*Field Trips"), choices(category));
		Activity year = choose(category, "Annual Day");
		assertTrue(year instanceof ShowImageGalleryYear);
		assertEquals(List.of("*2026-2027", "*2025-2026"), choices(year));
		Activity album = choose(year, "2025-2026");
		assertTrue(album instanceof ShowImagesubCategory);
		assertEquals(List.of("*Annual Day 2025"), choices(album));
		Activity pager = choose(album, "Annual Day 2025");
		assertEquals(1, pages(pager).getAdapter().getCount());
		assertEquals(Color.RED, pixel(pager, 0));
		waitFor("the read mark", () -> read("482"));
	}

	@Test
	public void galleryByYearStraightToAlbumsForSchool64() throws Exception {
		// For ClientId 64 a year leads straight to the albums, with no category step.
		moveDemoSchoolTo("64");
		Activity year = tap(loginAs("parent1"), "Photo Gallery");
		assertTrue(year instanceof ShowImageGalleryYear);
		Activity album = choose(year, "2026-2027");
		assertTrue(album instanceof ShowImagesubCategory);
		assertEquals(List.of("*Independence Day", "*Art Exhibition"), choices(album));
		Activity pager = choose(album, "Independence Day");
		assertEquals(3, pages(pager).getAdapter().getCount());
		assertEquals(Color.rgb(0, 0xaa, 0), pixel(pager, 0));
	}

	@Test
	public void compressedGalleryPagesThroughTheCompressAdapter() throws Exception {
		// The plain tile is switched off and CompressImageGallery is set to '2', so the index
		// offers only the "Photo GalleryCompress" tile.
		server.update("UPDATE school_tiles SET PhotoGalleryStattus = '0', CompressImageGallery = '2' WHERE ClientId = '4'");
		IndexPage index = loginAs("parent1");
		assertFalse(tiles(index).contains("Photo Gallery"));
		// the address the pager calls PhotoGallery at: field 28 of the school's DynamicButtonToAppsNew answer
		assertEquals(server.url() + "/webservice/WebService_GetCompressImages.asmx", prefs("index").getString("Imagegallery_compresspath", null));
		Activity year = tap(index, "Photo GalleryCompress");
		// The nested calls go year, then category, then album.
		Activity pager = choose(choose(choose(year, "2026-2027"), "Sports Day"), "Relay Race");
		assertTrue(pager instanceof pagermainactivity);
		assertSame(ViewPagerAdapter_compress.class, pages(pager).getAdapter().getClass());
		assertEquals(2, pages(pager).getAdapter().getCount());
		assertEquals(Color.rgb(0, 0xaa, 0), pixel(pager, 0));
		assertEquals(Color.RED, pixel(pager, 1));
	}

	@Test
	public void aYearWithoutAlbumsShowsNoDataFound() throws Exception {
		server.update("DELETE FROM gallery_album WHERE ClientId = '4'");
		Activity year = tap(loginAs("parent1"), "Photo Gallery");
		waitFor("the dialog", () -> dialogMessage() != null);
		assertEquals("No Data found.", dialogMessage());
		// The group is read directly, because choices would keep waiting for buttons that never
		// come.
		assertEquals(0, ((RadioGroup) year.findViewById(R.id.optionRadioGroup)).getChildCount());
	}

	@Test
	public void aSchoolWithoutWingsShowsNoDataFound() throws Exception {
		moveDemoSchoolTo("3");
		server.update("DELETE FROM gallery_wing");
		Activity wings = tap(loginAs("parent1"), "Photo Gallery");
		assertTrue(wings instanceof ShowImageGalleryWings);
		waitFor("the dialog", () -> dialogMessage() != null);
		assertEquals("No Data found.", dialogMessage());
	}

	/** Gives the demo school (and its members) another ClientId, as IndexPage and the screens route by it. */
	private void moveDemoSchoolTo(String id) throws Exception {
		// The old row keeps ClientId 4 under another ShortName before the copy is inserted at the
		// new id as 'dpsshj'; moving the members then makes login land at the new id.
		server.update("UPDATE school SET ShortName = 'dps4' WHERE ClientId = '4'");
		server.update("INSERT INTO school (ClientId, ShortName, SchoolName) VALUES (?, 'dpsshj', 'Demo Public School')", id);
		// An empty tiles row is added for the new id, so its columns take the table defaults.
		server.update("INSERT INTO school_tiles (ClientId) VALUES (?)", id);
		server.update("UPDATE member SET ClientId = ? WHERE ClientId = '4'", id);
	}

	/** The radio buttons a gallery screen shows once loaded, unread (bold) ones marked "*". */
	private static List<String> choices(Activity screen) {
		RadioGroup group = screen.findViewById(R.id.optionRadioGroup);
		// The buttons are added only after the list is fetched, so the helper waits until at least
		// one exists.
		waitFor("the list of " + screen.getClass().getSimpleName(), () -> group.getChildCount() > 0);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton b = (RadioButton) group.getChildAt(i);
			// A button counts as unread when its typeface has the BOLD bit, and a null typeface
			// counts as plain; for example, a bold "Annual Day" becomes "*Annual Day".
			texts.add((b.getTypeface() != null && (b.getTypeface().getStyle() & Typeface.BOLD) != 0 ? "*" : "") + b.getText());
		}
		return texts;
	}

	/** Taps the radio button with that text and answers the screen it opens. */
	private static Activity choose(Activity screen, String text) {
		// Called for its wait, so the loop below never scans a group that has not loaded yet.
		choices(screen);
		RadioGroup group = screen.findViewById(R.id.optionRadioGroup);
		for (int i = 0; i < group.getChildCount(); i++) {
			if (((RadioButton) group.getChildAt(i)).getText().toString().equals(text)) {
				group.getChildAt(i).performClick();
				Activity next = Phone.follow(15000);
				assertNotNull(text + " opened nothing", next);
				return next;
			}
		}
		// The failure message lists the choices the screen does offer.
		throw new AssertionError("no " + text + " in " + choices(screen));
	}

	private static ViewPager pages(Activity pager) {
		ViewPager view = pager.findViewById(R.id._viewPager);
		// The pager activity sets its adapter only after loading, so callers never see a null
		// adapter.
		waitFor("the pages", () -> view.getAdapter() != null);
		return view;
	}

	/** The colour at the middle of page position's picture, once downloaded. */
	private static int pixel(Activity pager, int position) {
		ViewPager view = pages(pager);
		// A one-slot array lets the lambda pass the drawable out, because a lambda can only
		// capture effectively final locals.
		Drawable[] shown = new Drawable[1];
		waitFor("picture " + position, () -> {
			for (int i = 0; i < view.getChildCount(); i++) {
				View page = view.getChildAt(i);
				// Pages are matched by their tag against the static pagermainactivity.Imageurl
				// entry for that position, because ViewPager's child order need not follow page
				// order.
				if (page instanceof ImageView && String.valueOf(page.getTag()).equals(pagermainactivity.Imageurl[position])) {
					shown[0] = ((ImageView) page).getDrawable();
				}
			}
			return shown[0] != null;
		});
		// The cast holds only if the picture was set as a BitmapDrawable.
		Bitmap bitmap = ((BitmapDrawable) shown[0]).getBitmap();
		assertEquals(48, bitmap.getWidth());
		// The pictures are 48 pixels wide, so (24, 16) falls in the middle column. ORing with
		// 0xff000000 forces full alpha so the result compares with constants such as Color.RED.
		return bitmap.getPixel(24, 16) | 0xff000000;
	}

	private boolean read(String album) {
		try {
			// A non-empty result means that member 1001 has a read mark for that album key.
			return !server.query("SELECT 1 FROM gallery_read WHERE MemberId = '1001' AND KeyWordId = ?", album).isEmpty();
		} catch (java.sql.SQLException e) {
			// The checked SQLException is wrapped so that read can be called inside a waitFor
			// lambda.
			throw new IllegalStateException(e);
		}
	}
}
