/*
 * Supplies the concrete Room database behind PresenceRoomDatabase for the two member tables,
 * TmxHostMemberInfo and TmxArchticsMemberInfo. It builds the SQLite open helper, whose callback
 * creates, drops, validates and opens those tables. It also registers the tables with an
 * invalidation tracker, empties them on request, and hands out one lazily built DAO per table.
 * Room drives the order: createOpenHelper runs first, and on each open the delegate stores the
 * database handle and starts invalidation tracking before any user callbacks run. The two DAO
 * fields are shared across threads, and each is filled at most once under the instance lock.
 */
package com.dranotix.presencesdk.datastore.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dranotix.presencesdk.datastore.room.dao.TmxArchticsMemberDao;
import com.dranotix.presencesdk.datastore.room.dao.TmxArchticsMemberDao_Impl;
import com.dranotix.presencesdk.datastore.room.dao.TmxHostMemberDao;
import com.dranotix.presencesdk.datastore.room.dao.TmxHostMemberDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PresenceRoomDatabase_Impl extends PresenceRoomDatabase {
  /**
   * Cached DAO. It is volatile so the unlocked null check in TmxArchticsMemberDao() sees an
   * instance that another thread has fully published.
   */
  private volatile TmxArchticsMemberDao _tmxArchticsMemberDao;

  /**
   * Cached DAO for host members, published the same way as the field above.
   */
  private volatile TmxHostMemberDao _tmxHostMemberDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's argument 1 is the schema version. The two hash strings passed after the
    // delegate are checked by RoomOpenHelper against the row kept in room_master_table. Any change
    // to the table definitions must therefore keep the CREATE statements, the stored hash and
    // onValidateSchema in step, or opening fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns, types and NOT NULL flags here must match onValidateSchema column for
        // column. The text primary key makes a second row with the same member id a constraint
        // conflict rather than a duplicate.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TmxHostMemberInfo` (`mHostMemberId` TEXT NOT NULL, `mPostalCode` TEXT, `mMarket` TEXT, `mFirstName` TEXT, `mLastName` TEXT, `mPreferredLang` TEXT, `mEmail` TEXT, `mDoNotSell` INTEGER NOT NULL, `country_mId` INTEGER, `country_mStandard` TEXT, PRIMARY KEY(`mHostMemberId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TmxArchticsMemberInfo` (`mArchticsMemberId` TEXT NOT NULL, `mMemberType` TEXT, `mCanEdit` INTEGER NOT NULL, `mCanEditPassword` INTEGER NOT NULL, `mEmail` TEXT, `mFirstName` TEXT, `mMiddleName` TEXT, `mLastName` TEXT, `mPhone` TEXT, `mCompanyName` TEXT, `mPostalCode` TEXT, `mBirthDate` TEXT, `mGender` TEXT, `mTitle` TEXT, `mTermsOfUseVersion` TEXT, `mIsTouAcceptanceRequired` INTEGER NOT NULL, `mCanTransfer` INTEGER NOT NULL, `mCanResale` INTEGER NOT NULL, `mCanRender` INTEGER NOT NULL, `mHasInventory` INTEGER NOT NULL, `mIsUsingTemporaryPassword` INTEGER NOT NULL, `mCanSitWithFriendsInVenue` INTEGER NOT NULL, `mCanReturnTicketInVenue` INTEGER NOT NULL, `mCanUpgradeInVenue` INTEGER NOT NULL, `mDoNotSell` INTEGER NOT NULL, `mMemberRelatedAccounts` TEXT, `country_mCountryId` TEXT, `country_mName` TEXT, PRIMARY KEY(`mArchticsMemberId`))");
        // room_master_table keeps a single row with id 42 holding the identity hash that Room
        // reads on later opens. INSERT OR REPLACE keeps it at one row if creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '48821034ee39a4195863da8378f508dc')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays. Callbacks are then told
        // of the destructive migration so they can react to the lost rows.
        _db.execSQL("DROP TABLE IF EXISTS `TmxHostMemberInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `TmxArchticsMemberInfo`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a fresh database. Callbacks are invoked by index over a
        // size read once at loop start.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and invalidation tracking is set up before user onOpen callbacks
        // run, so those callbacks can already work through this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before migration steps change tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs restoring after migration here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // For each table, the expected shape is built and compared with the live table read by
        // TableInfo.read. Each Column gives the name, the SQL type, the NOT NULL flag, the
        // position in the primary key (1 for the key column, 0 otherwise) and no default value.
        // The map capacity of 10 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsTmxHostMemberInfo = new HashMap<String, TableInfo.Column>(10);
        _columnsTmxHostMemberInfo.put("mHostMemberId", new TableInfo.Column("mHostMemberId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxHostMemberInfo.put("mPostalCode", new TableInfo.Column("mPostalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxHostMemberInfo.put("mMarket", new TableInfo.Column("mMarket", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxHostMemberInfo.put("mFirstName", new TableInfo.Column("mFirstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxHostMemberInfo.put("mLastName", new TableInfo.Column("mLastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxHostMemberInfo.put("mPreferredLang", new TableInfo.Column("mPreferredLang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxHostMemberInfo.put("mEmail", new TableInfo.Column("mEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxHostMemberInfo.put("mDoNotSell", new TableInfo.Column("mDoNotSell", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxHostMemberInfo.put("country_mId", new TableInfo.Column("country_mId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxHostMemberInfo.put("country_mStandard", new TableInfo.Column("country_mStandard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTmxHostMemberInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTmxHostMemberInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTmxHostMemberInfo = new TableInfo("TmxHostMemberInfo", _columnsTmxHostMemberInfo, _foreignKeysTmxHostMemberInfo, _indicesTmxHostMemberInfo);
        final TableInfo _existingTmxHostMemberInfo = TableInfo.read(_db, "TmxHostMemberInfo");
        // Equality covers columns, foreign keys and indices. For example, a stored table missing
        // mMarket fails here, and the result carries both the expected and found descriptions for
        // the error Room raises.
        if (!_infoTmxHostMemberInfo.equals(_existingTmxHostMemberInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "TmxHostMemberInfo(com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody.TmxHostMemberInfo).\n"
                  + " Expected:\n" + _infoTmxHostMemberInfo + "\n"
                  + " Found:\n" + _existingTmxHostMemberInfo);
        }
        // Capacity 28 equals the number of columns put below. This table is checked only after the
        // host table has passed.
        final HashMap<String, TableInfo.Column> _columnsTmxArchticsMemberInfo = new HashMap<String, TableInfo.Column>(28);
        _columnsTmxArchticsMemberInfo.put("mArchticsMemberId", new TableInfo.Column("mArchticsMemberId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mMemberType", new TableInfo.Column("mMemberType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mCanEdit", new TableInfo.Column("mCanEdit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mCanEditPassword", new TableInfo.Column("mCanEditPassword", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mEmail", new TableInfo.Column("mEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mFirstName", new TableInfo.Column("mFirstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mMiddleName", new TableInfo.Column("mMiddleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mLastName", new TableInfo.Column("mLastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mPhone", new TableInfo.Column("mPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mCompanyName", new TableInfo.Column("mCompanyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mPostalCode", new TableInfo.Column("mPostalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mBirthDate", new TableInfo.Column("mBirthDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mGender", new TableInfo.Column("mGender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mTitle", new TableInfo.Column("mTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mTermsOfUseVersion", new TableInfo.Column("mTermsOfUseVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mIsTouAcceptanceRequired", new TableInfo.Column("mIsTouAcceptanceRequired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mCanTransfer", new TableInfo.Column("mCanTransfer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mCanResale", new TableInfo.Column("mCanResale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mCanRender", new TableInfo.Column("mCanRender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mHasInventory", new TableInfo.Column("mHasInventory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mIsUsingTemporaryPassword", new TableInfo.Column("mIsUsingTemporaryPassword", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mCanSitWithFriendsInVenue", new TableInfo.Column("mCanSitWithFriendsInVenue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mCanReturnTicketInVenue", new TableInfo.Column("mCanReturnTicketInVenue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mCanUpgradeInVenue", new TableInfo.Column("mCanUpgradeInVenue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mDoNotSell", new TableInfo.Column("mDoNotSell", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("mMemberRelatedAccounts", new TableInfo.Column("mMemberRelatedAccounts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("country_mCountryId", new TableInfo.Column("country_mCountryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTmxArchticsMemberInfo.put("country_mName", new TableInfo.Column("country_mName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTmxArchticsMemberInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTmxArchticsMemberInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTmxArchticsMemberInfo = new TableInfo("TmxArchticsMemberInfo", _columnsTmxArchticsMemberInfo, _foreignKeysTmxArchticsMemberInfo, _indicesTmxArchticsMemberInfo);
        final TableInfo _existingTmxArchticsMemberInfo = TableInfo.read(_db, "TmxArchticsMemberInfo");
        // A mismatch here returns before the final valid result, so only the first failing table
        // is reported.
        if (!_infoTmxArchticsMemberInfo.equals(_existingTmxArchticsMemberInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "TmxArchticsMemberInfo(com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody.TmxArchticsMemberInfo).\n"
                  + " Expected:\n" + _infoTmxArchticsMemberInfo + "\n"
                  + " Found:\n" + _existingTmxArchticsMemberInfo);
        }
        // Reached only when both tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "48821034ee39a4195863da8378f508dc", "9b07405168a13d6415f19daf5e0bc990");
    // The file name and callback are wrapped into a configuration. The factory supplied in the
    // Room configuration then builds the actual helper, so the caller chooses the SQLite
    // implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The shadow-table and view maps are empty, so the tracker watches exactly the two named
    // tables. Observers are notified only of writes to those tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TmxHostMemberInfo","TmxArchticsMemberInfo");
  }

  @Override
  public void clearAllTables() {
    // Deleting every row and then vacuuming can block for a long time, so calls from the main
    // thread are rejected before any work starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, if a delete
      // throws, neither change is committed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TmxHostMemberInfo`");
      _db.execSQL("DELETE FROM `TmxArchticsMemberInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it also runs after a failed delete. The full checkpoint moves the
      // write-ahead log into the main file so that VACUUM can rebuild and shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If clearAllTables is called within an outer
      // transaction, endTransaction leaves that outer one open and the VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TmxHostMemberDao TmxHostMemberDao() {
    // Double-checked locking. The fast path returns the cached DAO without locking. Inside the
    // lock the field is checked again, so when two threads both saw null, only the first builds a
    // TmxHostMemberDao_Impl and both return that same instance.
    if (_tmxHostMemberDao != null) {
      return _tmxHostMemberDao;
    } else {
      synchronized(this) {
        if(_tmxHostMemberDao == null) {
          _tmxHostMemberDao = new TmxHostMemberDao_Impl(this);
        }
        return _tmxHostMemberDao;
      }
    }
  }

  @Override
  public TmxArchticsMemberDao TmxArchticsMemberDao() {
    // Same double-checked pattern as TmxHostMemberDao(), using the same instance lock. At most one
    // TmxArchticsMemberDao_Impl is ever built per database object.
    if (_tmxArchticsMemberDao != null) {
      return _tmxArchticsMemberDao;
    } else {
      synchronized(this) {
        if(_tmxArchticsMemberDao == null) {
          _tmxArchticsMemberDao = new TmxArchticsMemberDao_Impl(this);
        }
        return _tmxArchticsMemberDao;
      }
    }
  }
}
