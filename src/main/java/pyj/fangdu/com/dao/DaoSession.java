/*
 * Per-session holder for the two DAOs: for each one it copies the registered DaoConfig, gives the
 * copy its own identity scope of the requested type, builds the DAO on that copy and registers it
 * by entity class, so generic session calls reach the right DAO.
 */
package pyj.fangdu.com.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig sendCircleInfoDaoConfig;
    private final DaoConfig sendWorkInfoDaoConfig;

    private final SendCircleInfoDao sendCircleInfoDao;
    private final SendWorkInfoDao sendWorkInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same DaoMaster map; if the class was never registered there, get returns null and this
        // line throws.
        sendCircleInfoDaoConfig = daoConfigMap.get(SendCircleInfoDao.class).clone();
        sendCircleInfoDaoConfig.initIdentityScope(type);

        sendWorkInfoDaoConfig = daoConfigMap.get(SendWorkInfoDao.class).clone();
        sendWorkInfoDaoConfig.initIdentityScope(type);

        sendCircleInfoDao = new SendCircleInfoDao(sendCircleInfoDaoConfig, this);
        sendWorkInfoDao = new SendWorkInfoDao(sendWorkInfoDaoConfig, this);

        registerDao(SendCircleInfo.class, sendCircleInfoDao);
        registerDao(SendWorkInfo.class, sendWorkInfoDao);
    }

    public SendCircleInfoDao getSendCircleInfoDao() {
        return sendCircleInfoDao;
    }

    public SendWorkInfoDao getSendWorkInfoDao() {
        return sendWorkInfoDao;
    }
}
