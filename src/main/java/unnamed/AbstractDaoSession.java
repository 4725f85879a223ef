/*
 * Holds a database handle and a registry from entity class to AbstractDao; DAOs are registered
 * first, after which getDao looks them up by exact class.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public abstract class AbstractDaoSession {

    public final SqliteDatabase session;
    public final Map<Class<?>, AbstractDao> daoMap;

    public AbstractDaoSession(SqliteDatabase session) {
        this.session = session;
        daoMap = new HashMap<>();
    }

    public AbstractDao getDao(Class<?> entityClass) {
        AbstractDao dao = daoMap.get(entityClass);
        // An unregistered class raises DaoException instead of returning null; lookup uses the
        // exact Class key, so a subclass of a registered entity is not found.
        if(dao == null) {
            throw new DaoException("No DAO registered for " + entityClass);
        }else {
            return dao;
        }
    }

    public SqliteDatabase getSession() {
        return session;
    }

    /**
     * Registers the given dao object and associates it with the entity class provided.
     *
     * @param entityClass key for the dao
     *
     * @param dao a dao for the given entity class
     */
    public void registerDao(Class<?> entityClass, AbstractDao dao) {
        // Registering again for the same class replaces the earlier DAO.
        daoMap.put(entityClass, dao);
    }
}
