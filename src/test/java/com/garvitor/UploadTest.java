/*
 * Tests the picture upload flows for class cards, teaching plans and monthly documents. Each test
 * walks from an upload screen through the album list and picture grid back to the upload screen,
 * submits, and checks the server's JSON data and the result code. setUp starts the server, logs in
 * as lisi, registers an in-memory media provider and inserts two 40x30 PNGs into one bucket, so
 * the album list has one album of two pictures. The helpers chain together: start builds and
 * settles, next follows the last started intent, and choose runs the whole picking route.
 */
package com.garvitor;

import static com.garvitor.AppTestSupport.loginAs;
import static com.garvitor.AppTestSupport.server;
import static com.garvitor.AppTestSupport.settle;
import static com.garvitor.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.widget.GridView;
import android.widget.TextView;

import com.telraro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	/** The device's media store: one table of pictures. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * SQLiteDatabase.create(null) makes an in-memory database, so the pictures live only as
		 * long as this provider instance.
		 */
		SQLiteDatabase db = SQLiteDatabase.create(null);

		public boolean onCreate() {
			// The column names match the MediaStore image columns that the app and setUp use.
			db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data, bucket_id, bucket_display_name, date_modified)");
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// The URI is ignored, so a URI with an id appended still reads the whole table,
			// filtered only by the selection.
			return db.query("images", p, s, a, null, null, o);
		}

		public Uri insert(Uri u, ContentValues v) {
			// SQLiteDatabase.insert returns -1 on failure, which would give a URI ending in -1.
			return ContentUris.withAppendedId(u, db.insert("images", null, v));
		}

		public String getType(Uri u) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			// Delete and update change nothing and report zero rows.
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		startServer();
		loginAs(RuntimeEnvironment.getApplication(), "lisi");
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		for (int i = 0; i < 2; i++) {
			File f = File.createTempFile("pic", ".png");
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
			ContentValues v = new ContentValues();
			v.put(Media.DATA, f.getPath());
			v.put(Media.BUCKET_ID, "1");
			v.put(Media.BUCKET_DISPLAY_NAME, "Camera");
			RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, v);
		}
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
		// Every screen is built and then settled, so work it starts on creation has run before the
		// caller reads it.
		T a = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return a;
	}

	/** Builds the screen that from started, checking it is of the type given. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checking the class name first makes a wrong route fail with both names instead of a
		// later cast error.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/**
	 * The view passed is null, so only click handlers that use the position work with this.
	 */
	static void tap(Activity a, int gridId, int position) {
		((GridView) a.findViewById(gridId)).performItemClick(null, position, position);
	}

	/** Taps pictures of the album grid (their own click handling). */
	static void pick(Activity a, int... positions) throws Exception {
		// Clicks a freshly inflated view for each adapter position, which reaches the picture's
		// own click handler rather than the grid's item listener.
		GridView g = (GridView) a.findViewById(R.id.gridview);
		for (int i : positions) {
			g.getAdapter().getView(i, null, g).performClick();
		}
		settle();
	}

	/** From an upload screen: the add tile, the first album, pictures; the screen started again. */
	static <T extends Activity> T choose(Activity screen, Class<?> grid, Class<T> type, int... pictures)
			throws Exception {
		// Tile 0 of the upload grid is the add tile.
		tap(screen, R.id.noScrollgridview, 0);
		Activity albums = next(screen, SelectPictureActivity.class);
		tap(albums, R.id.gridview, 0);
		// The grid class is passed in and cast unchecked, so one route serves both picture grid
		// types.
		Activity pictureGrid = next(albums, (Class<Activity>) grid);
		pick(pictureGrid, pictures);
		// ImageUploadGridActivity returns only after its confirm button; OneImageGridActivity
		// returns after the pick alone.
		if (pictureGrid instanceof ImageUploadGridActivity) {
			pictureGrid.findViewById(R.id.rightText).performClick();
		}
		return next(pictureGrid, type);
	}

	static JSONObject schedule(String oid) throws Exception {
		JSONArray all = server.data.getJSONArray("schedule");
		// The loop has no end bound, so an id that is not present runs past the array and
		// getJSONObject throws JSONException.
		for (int i = 0;; i++) {
			if (all.getJSONObject(i).getString("ScheduleOid").equals(oid)) {
				return all.getJSONObject(i);
			}
		}
	}

	@Test
	public void classCardUploadSetsTheFlagAndShowsInKeShiKa() throws Exception {
		// ClassTable and ScheduleOid both name S001. The date and time come back joined in
		// Modifyclass.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeShiKaActivity.class)
				.putExtra("arg", "ScheduleOid=S001").putExtra("ClassTable", "S001")
				.putExtra("SchoolDate", "2026-12-17").putExtra("SchoolTime", "09:00-10:30");
		KeShiKaActivity ksk = start(KeShiKaActivity.class, intent);
		ksk.findViewById(R.id.rightText).performClick();
		// Picks picture 0 and returns to a new PublishedActivity.
		PublishedActivity pub = choose(next(ksk, PublishedActivity.class), OneImageGridActivity.class,
				PublishedActivity.class, 0);
		pub.findViewById(R.id.cb_subsidy).performClick();
		// Submitting opens a confirmation dialog, and its positive button is pressed next.
		pub.findViewById(R.id.rightText).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		JSONObject c = schedule("S001");
		assertEquals(1, c.getJSONArray("ClassCards").length());
		assertEquals("1", c.getString("ClassCardFlag"));
		assertEquals("1", c.getString("ApplySubsidy"));
		// Modifyclass is SchoolDate, a space, then SchoolTime, taken from the intent extras.
		assertEquals("2026-12-17 09:00-10:30", c.getString("Modifyclass"));
		// Result code 110 is what the upload screen hands back to KeShiKaActivity.
		assertEquals(110, shadowOf(pub).getResultCode());
		// A newly built KeShiKaActivity must list the one card just uploaded.
		assertEquals(1, ((GridView) start(KeShiKaActivity.class, intent).findViewById(R.id.gridView))
				.getAdapter().getCount());
	}

	@Test
	public void teachingPlanUploadAddsToTheClass() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassTeachPlanActivity.class)
				.putExtra("arg", "ScheduleOid=S002").putExtra("ClassTable", "S002");
		ClassTeachPlanActivity plan = start(ClassTeachPlanActivity.class, intent);
		plan.findViewById(R.id.rightText).performClick();
		JAPublishedActivity ja = choose(next(plan, JAPublishedActivity.class), OneImageGridActivity.class,
				JAPublishedActivity.class, 1);
		ja.findViewById(R.id.rightText).performClick();
		settle();
		assertEquals(1, schedule("S002").getJSONArray("TeachingPlans").length());
		assertEquals(110, shadowOf(ja).getResultCode());
		// A newly built plan screen must list the one uploaded teaching plan.
		assertEquals(1, ((GridView) start(ClassTeachPlanActivity.class, intent).findViewById(R.id.gridView))
				.getAdapter().getCount());
	}

	@Test
	public void monthDocsUploadOnePerPictureAndNoneWithoutPicture() throws Exception {
		UploadActivity up = start(UploadActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
		// Submitting with no picture must only show the toast asserted next, with nothing sent.
		up.findViewById(R.id.rightText).performClick();
		assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
		up.findViewById(R.id.txt_edustage).performClick();
		// Stage item 1 is expected to become ClassStageOid 2, and month item 2 below becomes
		// DocMonth 3.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		up.findViewById(R.id.txt_yuefen).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		((TextView) up.findViewById(R.id.edt_name)).setText("期中试卷");
		// Picks pictures 0 and 1. The restarted screen must still show the stage chosen before the
		// trip.
		up = choose(up, ImageUploadGridActivity.class, UploadActivity.class, 0, 1);
		assertEquals("初中", ((TextView) up.findViewById(R.id.txt_edustage)).getText().toString());
		up.findViewById(R.id.rightText).performClick();
		// After settleTo(1) the screen must not be finishing yet. Only the full settle finishes
		// it, and then no shown dialog may still be showing.
		AppTestSupport.settleTo(1);
		assertFalse(up.isFinishing());
		settle();
		assertTrue(up.isFinishing());
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown.isShowing());
		}
		JSONArray docs = server.data.getJSONArray("monthDocs");
		// One document per picture, two here.
		assertEquals(2, docs.length());
		for (int i = 0; i < 2; i++) {
			JSONObject d = docs.getJSONObject(i);
			// lisi's TeacherOid in the server data is expected to be T001 in both documents.
			assertEquals("T001|2|3", d.getString("TeacherOid") + "|" + d.getString("ClassStageOid") + "|" + d.getString("DocMonth"));
		}
		// Document names are the entered name followed by a one-based picture index.
		assertEquals("期中试卷1期中试卷2", docs.getJSONObject(0).getString("DocName")
				+ docs.getJSONObject(1).getString("DocName"));
	}
}
