/*
 * Exposes several SQLite tables through one content provider authority. Each request URI is
 * matched to a route code: collection URIs name a whole table, and item URIs add an id segment
 * that becomes an _id=? filter. query accepts both forms through buildSelectionWithId, update and
 * delete go through buildSelection, which accepts only collection URIs, and insert handles
 * collection URIs itself. Writes notify observers of the request URI, and applyBatch runs a list
 * of operations in one transaction.
 */
package com.bririrex.app.sdk.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.bririrex.app.sdk.bz.config.db.VConfigDao;
import com.bririrex.app.sdk.bz.devmgr.db.DeviceDao;
import com.bririrex.app.sdk.video.dao.AlbumDao;
import com.bririrex.app.sdk.video.dao.ImageDao;
import com.bririrex.app.sdk.video.dao.VideoDao;
import com.bririrex.app.sdk.update.db.UpdateInfoDao;
import com.bririrex.app.sdk.bz.usermgr.model.db.UserDao;
import com.bririrex.app.sdk.bz.uuid.db.UuidDao;

import java.util.ArrayList;

public class VYProvider extends ContentProvider {
	/**
	 * This field is initialized before the route constants are declared, which works only because
	 * they are compile-time constants; computed values would still be 0 while the matcher is
	 * built.
	 */
	private static final UriMatcher URI_MATCHER = buildUriMatcher();
	private DatabaseHelper dbHelper;

	/**
	 * Route codes put a table group in the high byte and the kind in the low byte, 1 for a
	 * collection and 2 for a single item, so ROUTE_VIDEO_ID is 2<<8|2, that is 514. Devices use
	 * group 0, so their codes are just 1 and 2.
	 */
	private static final int ROUTE_DEVICES = 1;
	private static final int ROUTE_DEVICE_ID = 2;
	private static final int ROUTE_ALBUMS = 1 << 8 | 1;
	private static final int ROUTE_ALBUM_ID = 1 << 8 | 2;
	private static final int ROUTE_VIDEOS = 2 << 8 | 1;
	private static final int ROUTE_VIDEO_ID = 2 << 8 | 2;
	private static final int ROUTE_IMAGES = 3 << 8 | 1;
	private static final int ROUTE_IMAGE_ID = 3 << 8 | 2;
	private static final int ROUTE_UPDATES = 4 << 8 | 1;
	private static final int ROUTE_UPDATE_ID = 4 << 8 | 2;
	private static final int ROUTE_VCONFIG = 5 << 8 | 1;
	private static final int ROUTE_VCONFIG_ID = 5 << 8 | 2;
	private static final int ROUTE_USER = 6 << 8 | 1;
	private static final int ROUTE_USER_ID = 6 << 8 | 2;

	private static final int ROUTE_UUID = 7 << 8 | 1;
	private static final int ROUTE_UUID_ID = 7 << 8 | 2;

	/**
	 * Build and returns a {@link UriMatcher} that catches all {@link Uri}
	 * variations supported by this {@link ContentProvider}.
	 */
	private static UriMatcher buildUriMatcher() {
		// NO_MATCH makes unknown URIs match as -1, which every switch below sends to its default,
		// throwing UnsupportedOperationException.
		final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
		final String authority = "com.dod.apps.camera";

		// Device
		matcher.addURI(authority, "device", ROUTE_DEVICES);
		// "*" matches exactly one segment of any text, so item URIs have two segments and the id
		// sits at index 1.
		matcher.addURI(authority, "device/*", ROUTE_DEVICE_ID);

		// Album
		matcher.addURI(authority, "valbum", ROUTE_ALBUMS);
		matcher.addURI(authority, "valbum/*", ROUTE_ALBUM_ID);

		// Video
		matcher.addURI(authority, "vvideo", ROUTE_VIDEOS);
		matcher.addURI(authority, "vvideo/*", ROUTE_VIDEO_ID);

		// Image
		matcher.addURI(authority, "vimage", ROUTE_IMAGES);
		matcher.addURI(authority, "vimage/*", ROUTE_IMAGE_ID);

        // Update
        matcher.addURI(authority, "vupdateinfo", ROUTE_UPDATES);
        matcher.addURI(authority, "vupdateinfo/*", ROUTE_UPDATE_ID);
        // VConfig
        matcher.addURI(authority, "vconfig", ROUTE_VCONFIG);
        matcher.addURI(authority, "vconfig/*", ROUTE_VCONFIG_ID);
        // User
        matcher.addURI(authority, "user", ROUTE_USER);
        matcher.addURI(authority, "user/*", ROUTE_USER_ID);

        matcher.addURI(authority, "devuuid", ROUTE_UUID);
        matcher.addURI(authority, "devuuid/*", ROUTE_UUID_ID);
		return matcher;
	}

	/**
	 * Accepts only collection routes; an item URI such as .../valbum/5 throws, so update and
	 * delete must narrow rows through their selection instead.
	 */
	private SelectionBuilder buildSelection(Uri uri) {
		final SelectionBuilder builder = new SelectionBuilder();
		final int match = URI_MATCHER.match(uri);
		switch (match) {
			case ROUTE_DEVICES: {
				// Some path names differ from their table names: device maps to vdev, vupdateinfo
				// to vupdate and devuuid to uuid.
				return builder.table("vdev");
			}
			case ROUTE_ALBUMS: {
				return builder.table("valbum");
			}
			case ROUTE_VIDEOS: {
				return builder.table("vvideo");
			}
			case ROUTE_IMAGES: {
				return builder.table("vimage");
			}

            case ROUTE_UPDATES:{
				return builder.table("vupdate");
			}
			case ROUTE_VCONFIG:{
				return builder.table("vconfig");
			}
			case ROUTE_USER:{
				return builder.table("user");
			}
			case ROUTE_UUID:
				return builder.table("uuid");
			default: {
				throw new UnsupportedOperationException("Unknown uri for " + match + ": " + uri);
			}

		}
	}

	/**
	 * Takes the match that was already computed, so query does not match twice. Item routes add an
	 * _id=? filter whose argument is the second path segment, so .../vvideo/42 selects _id 42 in
	 * vvideo.
	 */
	private SelectionBuilder buildSelectionWithId(Uri uri, int match) {
		final SelectionBuilder builder = new SelectionBuilder();
		switch (match) {
			case ROUTE_DEVICES: {
				return builder.table("vdev");
			}
			case ROUTE_DEVICE_ID: {
				return builder.table("vdev").where("_id=?", uri.getPathSegments().get(1));
			}
			case ROUTE_ALBUMS: {
				return builder.table("valbum");
			}
			case ROUTE_ALBUM_ID: {
				return builder.table("valbum").where("_id=?", uri.getPathSegments().get(1));
			}
			case ROUTE_VIDEOS: {
				return builder.table("vvideo");
			}
			case ROUTE_VIDEO_ID: {
				return builder.table("vvideo").where("_id=?", uri.getPathSegments().get(1));
			}
			case ROUTE_IMAGES: {
				return builder.table("vimage");
			}
			case ROUTE_IMAGE_ID: {
				return builder.table("vimage").where("_id=?", uri.getPathSegments().get(1));
			}
            case ROUTE_UPDATES: {
                return builder.table("vupdate");
            }
            case ROUTE_UPDATE_ID: {
                return builder.table("vupdate").where("_id=?", uri.getPathSegments().get(1));
            }
			case ROUTE_VCONFIG:{
				return builder.table("vconfig");
			}
			case ROUTE_VCONFIG_ID:{
				return builder.table("vconfig").where("_id=?",uri.getPathSegments().get(1));
			}
			case ROUTE_USER:{
				return builder.table("user");
			}
			case ROUTE_USER_ID:{
				return builder.table("user").where("_id=?",uri.getPathSegments().get(1));
			}
            case ROUTE_UUID:
				return builder.table("uuid");
            case ROUTE_UUID_ID:{
				return builder.table("uuid").where("_id=?",uri.getPathSegments().get(1));
            }
			default: {
				throw new UnsupportedOperationException("Unknown uri: " + uri);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// Every operation runs inside one transaction on the same writable database, and
		// ContentProviderOperation.apply calls back into this provider's insert, update or delete.
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			final int size = operations.size();
			final ContentProviderResult[] results = new ContentProviderResult[size];
			for (int i = 0; i < size; i++) {
				// Passing the results so far lets an operation use back references to rows created
				// earlier in the batch.
				results[i] = operations.get(i).apply(this, results, i);
			}
			// This is reached only when every operation succeeded; an exception skips it, so
			// endTransaction rolls the whole batch back.
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The check compares references, so only the BASE_URI object itself returns 1 without
		// deleting anything; an equal Uri built elsewhere goes on to buildSelection.
		if (uri == ProviderContract.BASE_URI) {
			return 1;
		} else {
			final SQLiteDatabase db = dbHelper.getWritableDatabase();
			final SelectionBuilder builder = buildSelection(uri);
			int retVal = builder.where(selection, selectionArgs).delete(db);
			// Observers of the request URI are notified even when no row was deleted.
			getContext().getContentResolver().notifyChange(uri, null);
			return retVal;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getType(Uri uri) {
		// dir types describe collection URIs and item types describe single rows, with one pair
		// per table.
		final int match = URI_MATCHER.match(uri);
		switch (match) {
			case ROUTE_DEVICES:
				return "vnd.android.cursor.dir/vnd.vy.app.device";
			case ROUTE_DEVICE_ID:
				return "vnd.android.cursor.item/vnd.vy.app.device";
			case ROUTE_ALBUMS:
				return "vnd.android.cursor.dir/vnd.vy.app.valbum";
			case ROUTE_ALBUM_ID:
				return "vnd.android.cursor.item/vnd.vy.app.valbum";
			case ROUTE_VIDEOS:
				return "vnd.android.cursor.dir/vnd.vy.app.vvideo";
			case ROUTE_VIDEO_ID:
				return "vnd.android.cursor.item/vnd.vy.app.vvideo";
			case ROUTE_IMAGES:
				return "vnd.android.cursor.dir/vnd.vy.app.vimage";
			case ROUTE_IMAGE_ID:
				return "vnd.android.cursor.item/vnd.vy.app.vimage";

            case ROUTE_UPDATES:
				return "vnd.android.cursor.dir/vnd.vy.app.vupdateinfo";
			case ROUTE_UPDATE_ID:
				return "vnd.android.cursor.item/vnd.vy.app.vupdateinfo";
			case ROUTE_VCONFIG:
				return "vnd.android.cursor.dir/vnd.vy.app.vconfig";
			case ROUTE_VCONFIG_ID:
				return "vnd.android.cursor.item/vnd.vy.app.vconfig";
			case ROUTE_USER:
				return "vnd.android.cursor.dir/vnd.vy.app.user";
			case ROUTE_USER_ID:
				return "vnd.android.cursor.item/vnd.vy.app.user";
			case ROUTE_UUID:
				return "vnd.android.cursor.dir/vnd.vy.app.devuuid";
			case ROUTE_UUID_ID:
				return "vnd.android.cursor.item/vnd.vy.app.devuuid";
			default:
				throw new UnsupportedOperationException("Unknown uri: " + uri);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		Uri retVal;
		int match = URI_MATCHER.match(uri);
		switch (match) {
			case ROUTE_DEVICES: {
				// insertOrThrow raises SQLException on failure, so a rejected row produces no
				// notification and no URI.
				db.insertOrThrow("vdev", null, values);
				getContext().getContentResolver().notifyChange(uri, null);
				// The returned URI appends the caller's "id" value, not the row id that the insert
				// returns.
				retVal = DeviceDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("id")).build();
				break;
			}
			case ROUTE_ALBUMS: {
				db.insertOrThrow("valbum", null, values);
				getContext().getContentResolver().notifyChange(uri, null);
				retVal = AlbumDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("id")).build();
				break;
			}
			case ROUTE_VIDEOS: {
				db.insertOrThrow("vvideo", null, values);
				getContext().getContentResolver().notifyChange(uri, null);
				retVal = VideoDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("id")).build();
				break;
			}
			case ROUTE_IMAGES: {
				db.insertOrThrow("vimage", null, values);
				getContext().getContentResolver().notifyChange(uri, null);
				retVal = ImageDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("id")).build();
				break;
			}
			
            case ROUTE_UPDATES: {
                db.insertOrThrow("vupdate", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                retVal = UpdateInfoDao.updateInfoUri.buildUpon().appendPath(values.getAsString("id")).build();
                break;
            }
			case ROUTE_VCONFIG:{
				db.insertOrThrow("vconfig", null, values);
				getContext().getContentResolver().notifyChange(uri, null);
				retVal = VConfigDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("id")).build();
				break;
			}
			case ROUTE_USER:{
				db.insertOrThrow("user", null, values);
				getContext().getContentResolver().notifyChange(uri, null);
				retVal = UserDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("id")).build();
				break;
			}
			case ROUTE_UUID: {
				db.insertOrThrow("uuid", null, values);
				getContext().getContentResolver().notifyChange(uri, null);
				// The uuid route builds its URI from "_id" instead of "id".
				retVal = UuidDao.CONTENT_URI.buildUpon().appendPath(values.getAsString("_id")).build();
				break;
			}
			default: {
				throw new UnsupportedOperationException("Unknown uri: " + uri);
			}
		}
		return retVal;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		// Returning true reports the provider as loaded.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Reads use the readable database, and the caller's selection is added through a further
		// where call on top of any _id filter.
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final int match = URI_MATCHER.match(uri);
		return buildSelectionWithId(uri, match).where(selection, selectionArgs).query(db, projection,
				sortOrder);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Item URIs are rejected here as in delete, and observers are notified whatever the row
		// count.
		final SelectionBuilder builder = buildSelection(uri);
		int retVal = builder.where(selection, selectionArgs).update(db, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return retVal;
	}
}
