/*
 * Gives shared access to two local tables of pending circle and work items in the "pyjSend_db"
 * database, through DAOs taken from one session. The single instance is made on the first
 * getInstance call, which opens the database once; later calls return that instance and ignore
 * their context.
 */
package pyj.fangdu.com.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

import pyj.fangdu.com.dao.DaoMaster;
import pyj.fangdu.com.dao.DaoSession;
import pyj.fangdu.com.dao.SendCircleInfo;
import pyj.fangdu.com.dao.SendCircleInfoDao;
import pyj.fangdu.com.dao.SendWorkInfo;
import pyj.fangdu.com.dao.SendWorkInfoDao;

public class SendDataManager {
    private static SendDataManager instance;
    private static final String TAG = SendDataManager.class.getSimpleName();

    private SendCircleInfoDao circleInfoDao;
    private SendWorkInfoDao workInfoDao;

    private SendDataManager(Context context) {
        DbOpenHelper helper = new DbOpenHelper(context, "pyjSend_db", null);
        // The database is opened writable once and held through the DAOs of the singleton.
        SQLiteDatabase database = helper.getWritableDatabase();
        DaoSession session = new DaoMaster(database).newSession();
        circleInfoDao = session.getSendCircleInfoDao();
        workInfoDao = session.getSendWorkInfoDao();
    }

    public static SendDataManager getInstance(Context context) {
        if (instance == null) instance = new SendDataManager(context);
        return instance;
    }

    public List<SendCircleInfo> loadAllCircleInfos() {
        return  circleInfoDao.loadAll();
    }

    public void insertCircleInfo(SendCircleInfo circleInfo) {
        circleInfoDao.insert(circleInfo);
    }

    public void deleteCircleInfo(SendCircleInfo circleInfo) {
        circleInfoDao.delete(circleInfo);
    }

    public void deleteAllCircleInfos() {
        // Removes every row; SessionUtils.logout calls this for both tables.
        circleInfoDao.deleteAll();
    }

    public List<SendWorkInfo> loadAllWorkInfos() {
        return  workInfoDao.loadAll();
    }

    public void insertWorkInfo(SendWorkInfo workInfo) {
        workInfoDao.insert(workInfo);
    }

    public void deleteWorkInfo(SendWorkInfo workInfo) {
        workInfoDao.delete(workInfo);
        // Logs how many work rows remain, which loads every row again after each delete.
        Log.e("-----------","剩余"+loadAllWorkInfos().size());
    }

    public void deleteAllWorkInfos() {
        workInfoDao.deleteAll();
    }
}
