/*
 * Implements the member DAO over a Room database, one row per member info object in table
 * TmxArchticsMemberInfo with 28 columns. The constructor prepares three reusable statements, an
 * insert-or-replace, a delete keyed on mArchticsMemberId and a delete-all, all bound to the same
 * database. Writes bind each field by position: booleans become 1 or 0, the related-account list
 * becomes JSON through the converter, and the nested Country fills two prefixed columns.
 * getAllMembers reverses each mapping, finding columns by name. Every write runs in its own
 * transaction that commits only if the statement completes without throwing.
 */
package com.dranotix.presencesdk.datastore.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dranotix.presencesdk.datastore.room.converters.TmxArchticsMemberInfoConverter;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody.TmxArchticsMemberInfo;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.Country;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TmxArchticsMemberDao_Impl implements TmxArchticsMemberDao {
  // Database that supplies the transactions and statements used by every method below.
  private final RoomDatabase __db;

  // Writes one member with INSERT OR REPLACE, so a row that conflicts on a key is replaced instead
  // of raising an error.
  private final EntityInsertionAdapter<TmxArchticsMemberInfo> __insertionAdapterOfTmxArchticsMemberInfo;

  // A single converter instance is shared by the insert binding and the read loop to turn the
  // related-accounts list into JSON and back.
  private final TmxArchticsMemberInfoConverter __tmxArchticsMemberInfoConverter = new TmxArchticsMemberInfoConverter();

  // Deletes the row whose mArchticsMemberId column equals the given object's mArchticsLocalId
  // field.
  private final EntityDeletionOrUpdateAdapter<TmxArchticsMemberInfo> __deletionAdapterOfTmxArchticsMemberInfo;

  // Reusable statement for clearing the table; each use acquires it and then releases it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMembers;

  public TmxArchticsMemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTmxArchticsMemberInfo = new EntityInsertionAdapter<TmxArchticsMemberInfo>(__db) {
      @Override
      public String createQuery() {
        // The 28 placeholders follow the column list in order, so bind must fill positions 1
        // through 28 in that same order.
        return "INSERT OR REPLACE INTO `TmxArchticsMemberInfo` (`mArchticsMemberId`,`mMemberType`,`mCanEdit`,`mCanEditPassword`,`mEmail`,`mFirstName`,`mMiddleName`,`mLastName`,`mPhone`,`mCompanyName`,`mPostalCode`,`mBirthDate`,`mGender`,`mTitle`,`mTermsOfUseVersion`,`mIsTouAcceptanceRequired`,`mCanTransfer`,`mCanResale`,`mCanRender`,`mHasInventory`,`mIsUsingTemporaryPassword`,`mCanSitWithFriendsInVenue`,`mCanReturnTicketInVenue`,`mCanUpgradeInVenue`,`mDoNotSell`,`mMemberRelatedAccounts`,`country_mCountryId`,`country_mName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TmxArchticsMemberInfo value) {
        // Position 1 is the mArchticsMemberId column, but its value comes from the
        // mArchticsLocalId field; the read path maps it back the same way.
        if (value.mArchticsLocalId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.mArchticsLocalId);
        }
        if (value.mMemberType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mMemberType);
        }
        // Booleans are stored as integers: true binds 1 and false binds 0, so mCanEdit true puts 1
        // at position 3.
        final int _tmp;
        _tmp = value.mCanEdit ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.mCanEditPassword ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        if (value.mEmail == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mEmail);
        }
        if (value.mFirstName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mFirstName);
        }
        if (value.mMiddleName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mMiddleName);
        }
        if (value.mLastName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mLastName);
        }
        if (value.mPhone == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mPhone);
        }
        if (value.mCompanyName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.mCompanyName);
        }
        if (value.mPostalCode == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mPostalCode);
        }
        if (value.mBirthDate == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.mBirthDate);
        }
        if (value.mGender == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.mGender);
        }
        if (value.mTitle == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.mTitle);
        }
        if (value.mTermsOfUseVersion == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.mTermsOfUseVersion);
        }
        final int _tmp_2;
        _tmp_2 = value.mIsTouAcceptanceRequired ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.mCanTransfer ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.mCanResale ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.mCanRender ? 1 : 0;
        stmt.bindLong(19, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.mHasInventory ? 1 : 0;
        stmt.bindLong(20, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.mIsUsingTemporaryPassword ? 1 : 0;
        stmt.bindLong(21, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.mCanSitWithFriendsInVenue ? 1 : 0;
        stmt.bindLong(22, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.mCanReturnTicketInVenue ? 1 : 0;
        stmt.bindLong(23, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.mCanUpgradeInVenue ? 1 : 0;
        stmt.bindLong(24, _tmp_10);
        final int _tmp_11;
        _tmp_11 = value.mDoNotSell ? 1 : 0;
        stmt.bindLong(25, _tmp_11);
        // The converter turns a null list into an empty string and a non-null list into a JSON
        // array, so this column receives text in both cases.
        final String _tmp_12 = __tmxArchticsMemberInfoConverter.fromRelatedMemberList(value.mMemberRelatedAccounts);
        if (_tmp_12 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_12);
        }
        // The embedded Country is flattened into positions 27 and 28; a null Country writes NULL
        // to both, which the read path turns back into a null Country.
        final Country _tmpMCountry = value.mCountry;
        if (_tmpMCountry != null) {
          if (_tmpMCountry.mCountryId == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpMCountry.mCountryId);
          }
          if (_tmpMCountry.mName == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpMCountry.mName);
          }
        } else {
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
      }
    };
    this.__deletionAdapterOfTmxArchticsMemberInfo = new EntityDeletionOrUpdateAdapter<TmxArchticsMemberInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the key field is bound, so the other fields of the passed object have no effect on
        // which row is removed.
        return "DELETE FROM `TmxArchticsMemberInfo` WHERE `mArchticsMemberId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TmxArchticsMemberInfo value) {
        if (value.mArchticsLocalId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.mArchticsLocalId);
        }
      }
    };
    this.__preparedStmtOfDeleteAllMembers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every member row is removed.
        final String _query = "DELETE FROM TmxArchticsMemberInfo";
        return _query;
      }
    };
  }

  @Override
  public void insertMember(final TmxArchticsMemberInfo archticsMemberInfo) {
    // Wraps the insert in a transaction; if insert throws, setTransactionSuccessful is skipped and
    // endTransaction in finally rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTmxArchticsMemberInfo.insert(archticsMemberInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMember(final TmxArchticsMemberInfo archticsMemberInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the key taken from the given object and runs the delete; when no row matches,
      // nothing is removed and the transaction still commits.
      __deletionAdapterOfTmxArchticsMemberInfo.handle(archticsMemberInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllMembers() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMembers.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllMembers.release(_stmt);
    }
  }

  // Returns every stored member as a new list, one object per row in cursor order; an empty table
  // gives an empty list.
  @Override
  public List<TmxArchticsMemberInfo> getAllMembers() {
    final String _sql = "SELECT * FROM TmxArchticsMemberInfo";
    // The query takes no bind arguments, hence the count of 0; the pooled query object is released
    // in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so the order of SELECT *
      // columns does not matter, and a missing column throws before any row is read.
      final int _cursorIndexOfMArchticsMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "mArchticsMemberId");
      final int _cursorIndexOfMMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "mMemberType");
      final int _cursorIndexOfMCanEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "mCanEdit");
      final int _cursorIndexOfMCanEditPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "mCanEditPassword");
      final int _cursorIndexOfMEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "mEmail");
      final int _cursorIndexOfMFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "mFirstName");
      final int _cursorIndexOfMMiddleName = CursorUtil.getColumnIndexOrThrow(_cursor, "mMiddleName");
      final int _cursorIndexOfMLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "mLastName");
      final int _cursorIndexOfMPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "mPhone");
      final int _cursorIndexOfMCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "mCompanyName");
      final int _cursorIndexOfMPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "mPostalCode");
      final int _cursorIndexOfMBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "mBirthDate");
      final int _cursorIndexOfMGender = CursorUtil.getColumnIndexOrThrow(_cursor, "mGender");
      final int _cursorIndexOfMTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "mTitle");
      final int _cursorIndexOfMTermsOfUseVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mTermsOfUseVersion");
      final int _cursorIndexOfMIsTouAcceptanceRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsTouAcceptanceRequired");
      final int _cursorIndexOfMCanTransfer = CursorUtil.getColumnIndexOrThrow(_cursor, "mCanTransfer");
      final int _cursorIndexOfMCanResale = CursorUtil.getColumnIndexOrThrow(_cursor, "mCanResale");
      final int _cursorIndexOfMCanRender = CursorUtil.getColumnIndexOrThrow(_cursor, "mCanRender");
      final int _cursorIndexOfMHasInventory = CursorUtil.getColumnIndexOrThrow(_cursor, "mHasInventory");
      final int _cursorIndexOfMIsUsingTemporaryPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "mIsUsingTemporaryPassword");
      final int _cursorIndexOfMCanSitWithFriendsInVenue = CursorUtil.getColumnIndexOrThrow(_cursor, "mCanSitWithFriendsInVenue");
      final int _cursorIndexOfMCanReturnTicketInVenue = CursorUtil.getColumnIndexOrThrow(_cursor, "mCanReturnTicketInVenue");
      final int _cursorIndexOfMCanUpgradeInVenue = CursorUtil.getColumnIndexOrThrow(_cursor, "mCanUpgradeInVenue");
      final int _cursorIndexOfMDoNotSell = CursorUtil.getColumnIndexOrThrow(_cursor, "mDoNotSell");
      final int _cursorIndexOfMMemberRelatedAccounts = CursorUtil.getColumnIndexOrThrow(_cursor, "mMemberRelatedAccounts");
      final int _cursorIndexOfMCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "country_mCountryId");
      final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_mName");
      // getCount only presizes the list; rows are added one at a time as the cursor advances.
      final List<TmxArchticsMemberInfo> _result = new ArrayList<TmxArchticsMemberInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Country _tmpMCountry;
        // A Country is built unless both prefixed columns are NULL: an id of NULL with a name of
        // "X" still yields a Country with a null id. A Country whose two fields were both null on
        // insert therefore comes back as null.
        if (! (_cursor.isNull(_cursorIndexOfMCountryId) && _cursor.isNull(_cursorIndexOfMName))) {
          _tmpMCountry = new Country();
          _tmpMCountry.mCountryId = _cursor.getString(_cursorIndexOfMCountryId);
          _tmpMCountry.mName = _cursor.getString(_cursorIndexOfMName);
        }  else  {
          _tmpMCountry = null;
        }
        final TmxArchticsMemberInfo _item;
        _item = new TmxArchticsMemberInfo();
        // Reads column mArchticsMemberId into mArchticsLocalId, mirroring the insert binding at
        // position 1.
        _item.mArchticsLocalId = _cursor.getString(_cursorIndexOfMArchticsMemberId);
        _item.mMemberType = _cursor.getString(_cursorIndexOfMMemberType);
        final int _tmp;
        // Any non-zero integer reads as true, so a stored 1 gives true and 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfMCanEdit);
        _item.mCanEdit = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMCanEditPassword);
        _item.mCanEditPassword = _tmp_1 != 0;
        _item.mEmail = _cursor.getString(_cursorIndexOfMEmail);
        _item.mFirstName = _cursor.getString(_cursorIndexOfMFirstName);
        _item.mMiddleName = _cursor.getString(_cursorIndexOfMMiddleName);
        _item.mLastName = _cursor.getString(_cursorIndexOfMLastName);
        _item.mPhone = _cursor.getString(_cursorIndexOfMPhone);
        _item.mCompanyName = _cursor.getString(_cursorIndexOfMCompanyName);
        _item.mPostalCode = _cursor.getString(_cursorIndexOfMPostalCode);
        _item.mBirthDate = _cursor.getString(_cursorIndexOfMBirthDate);
        _item.mGender = _cursor.getString(_cursorIndexOfMGender);
        _item.mTitle = _cursor.getString(_cursorIndexOfMTitle);
        _item.mTermsOfUseVersion = _cursor.getString(_cursorIndexOfMTermsOfUseVersion);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMIsTouAcceptanceRequired);
        _item.mIsTouAcceptanceRequired = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfMCanTransfer);
        _item.mCanTransfer = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMCanResale);
        _item.mCanResale = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfMCanRender);
        _item.mCanRender = _tmp_5 != 0;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMHasInventory);
        _item.mHasInventory = _tmp_6 != 0;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfMIsUsingTemporaryPassword);
        _item.mIsUsingTemporaryPassword = _tmp_7 != 0;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfMCanSitWithFriendsInVenue);
        _item.mCanSitWithFriendsInVenue = _tmp_8 != 0;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfMCanReturnTicketInVenue);
        _item.mCanReturnTicketInVenue = _tmp_9 != 0;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfMCanUpgradeInVenue);
        _item.mCanUpgradeInVenue = _tmp_10 != 0;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfMDoNotSell);
        _item.mDoNotSell = _tmp_11 != 0;
        final String _tmp_12;
        // A NULL column gives an empty list from the converter; any other text is parsed by Gson
        // as a JSON list of related accounts.
        _tmp_12 = _cursor.getString(_cursorIndexOfMMemberRelatedAccounts);
        _item.mMemberRelatedAccounts = __tmxArchticsMemberInfoConverter.toRelatedMemberList(_tmp_12);
        _item.mCountry = _tmpMCountry;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a column lookup or a conversion
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
