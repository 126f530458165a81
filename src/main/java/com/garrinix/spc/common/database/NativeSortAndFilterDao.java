/*
 * Keeps one shared BaseDao for SortAndFilterData rows, passing each call to an ORMLite
 * RuntimeExceptionDao with String ids obtained from NativeDatabaseHelper. Database failures come
 * back as unchecked exceptions from that wrapper. The instance built by the first getInstance call
 * is returned to every later caller.
 */
package com.garrinix.spc.common.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.garrinix.mdm.BaseDao;
import com.garrinix.model.SortAndFilterData;

import java.util.List;

public class NativeSortAndFilterDao extends BaseDao<SortAndFilterData> {
	private RuntimeExceptionDao<SortAndFilterData, String> sortAndFilterDataDao = null;
	private NativeDatabaseHelper mDb;
	private static NativeSortAndFilterDao mInstance;
	private static final String TAG = "NativeSortAndFilterDao";

	private NativeSortAndFilterDao(NativeDatabaseHelper DatabaseHelper) {
		this.mDb = DatabaseHelper;
		this.sortAndFilterDataDao = DatabaseHelper.getRuntimeExceptionDao(SortAndFilterData.class);
	}

	/**
	 * The helper argument is used only when no instance exists yet.
	 */
	public static BaseDao getInstance(NativeDatabaseHelper DatabaseHelper) {
		if (mInstance == null) {
			mInstance = new NativeSortAndFilterDao(DatabaseHelper);
		}
		return mInstance;
	}

	@Override
	public void createOrUpdate(SortAndFilterData data) {
		this.sortAndFilterDataDao.createOrUpdate(data);
	}

	@Override
	public int delete(SortAndFilterData data) {
		// Returns the number of rows ORMLite removed, which is 0 when the row was not stored.
		return this.sortAndFilterDataDao.delete(data);
	}

	@Override
	public int refresh(SortAndFilterData data) {
		// Reloads the object's fields from its stored row and returns the number of rows found.
		return this.sortAndFilterDataDao.refresh(data);
	}

	@Override
	public List<SortAndFilterData> queryForAll() {
		List list = null;
		list = this.sortAndFilterDataDao.queryForAll();
		return list;
	}

	@Override
	public SortAndFilterData queryForId(String id) {
		SortAndFilterData sortAndFilterData = null;
		sortAndFilterData = this.sortAndFilterDataDao.queryForId(id);
		return sortAndFilterData;
	}

    @Override
    public SortAndFilterData queryForId(int id) {
        return null;
    }

}
