/*
 * Session of the app database: one DAO per table, each with its own copy of the master's DaoConfig
 * and identity scope. Written by hand in the form greenDAO generates it.
 */
package unnamed;

import com.renrito.colorcatch.colordesign.data.models.ColorDao;
import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.colorcatch.colordesign.data.models.ColorSampleDao;
import com.renrito.colorcatch.harmonies.data.models.HarmonyColorDao;
import com.renrito.colorcatch.harmonies.data.models.HarmonyDao;
import com.renrito.colorcatch.prepaint.data.models.PrePaintAlbumDao;
import com.renrito.colorcatch.prepaint.data.models.PrePaintPhotoDao;
import com.renrito.colorcatch.projects.data.models.PhotoDao;
import com.renrito.colorcatch.projects.data.models.Project;
import com.renrito.colorcatch.projects.data.models.ProjectDao;
import com.renrito.colorcatch.swatches.data.models.Swatch;
import com.renrito.colorcatch.swatches.data.models.SwatchColor;
import com.renrito.colorcatch.swatches.data.models.SwatchColorDao;
import com.renrito.colorcatch.swatches.data.models.SwatchDao;
import com.renrito.colorcatch.swatches.data.models.SwatchPageColorDao;
import com.renrito.colorcatch.swatches.data.models.SwatchPageDao;
import com.renrito.colorcatch.textures.data.models.Texture;
import com.renrito.colorcatch.textures.data.models.TextureDao;
import com.renrito.colorcatch.textures.data.models.TexturePage;
import com.renrito.colorcatch.textures.data.models.TexturePageDao;
import com.renrito.colorcatch.textures.data.models.TextureSwatch;
import com.renrito.colorcatch.textures.data.models.TextureSwatchDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
@SuppressWarnings("unchecked")
public class DaoSession extends AbstractDaoSession {

    /**
     * One DaoConfig per table, each cloned from the master map in the constructor so that the
     * identity scope it carries belongs to this session alone; clear() empties these same fifteen
     * scopes.
     */
    private final DaoConfig colorDaoConfig;
    private final DaoConfig colorSampleDaoConfig;
    private final DaoConfig harmonyDaoConfig;
    private final DaoConfig harmonyColorDaoConfig;
    private final DaoConfig prePaintAlbumDaoConfig;
    private final DaoConfig prePaintPhotoDaoConfig;
    private final DaoConfig photoDaoConfig;
    private final DaoConfig projectDaoConfig;
    private final DaoConfig swatchDaoConfig;
    private final DaoConfig swatchColorDaoConfig;
    private final DaoConfig swatchPageDaoConfig;
    private final DaoConfig swatchColorJoinDaoConfig;
    private final DaoConfig textureDaoConfig;
    private final DaoConfig texturePageDaoConfig;
    private final DaoConfig textureSwatchDaoConfig;

    /**
     * The fifteen DAOs, each built on the config of the same name and handed out unchanged by the
     * getters for the life of the session.
     */
    private final ColorDao colorDao;
    private final ColorSampleDao colorSampleDao;
    private final HarmonyDao harmonyDao;
    private final HarmonyColorDao harmonyColorDao;
    private final PrePaintAlbumDao prePaintAlbumDao;
    private final PrePaintPhotoDao prePaintPhotoDao;
    private final PhotoDao photoDao;
    private final ProjectDao projectDao;
    private final SwatchDao swatchDao;
    private final SwatchColorDao swatchColorDao;
    private final SwatchPageDao swatchPageDao;
    private final SwatchPageColorDao swatchColorJoinDao;
    private final TextureDao textureDao;
    private final TexturePageDao texturePageDao;
    private final TextureSwatchDao textureSwatchDao;

    /**
     * Builds in three passes that must keep their order: first clone and scope every config, then
     * create the DAOs from those configs, then register each DAO under its entity class.
     * daoConfigMap needs an entry for every one of the fifteen DAO classes, because a missing key
     * makes get return null and the clone call throw a NullPointerException. The same type is
     * applied to every config. For example, IdentityScopeType.Session gives each table its own
     * entity cache, while None gives none.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // AbstractDaoSession keeps db, and the DAOs and the session's runInTx calls (as in
        // ExchangeDocument.importDocument) work on it.
        super(db);

        // Cloning leaves the master config untouched, so several sessions made from the same map
        // do not share cached entities; initIdentityScope then gives the copy its own scope of the
        // requested type.
        colorDaoConfig = daoConfigMap.get(ColorDao.class).clone();
        colorDaoConfig.initIdentityScope(type);

        colorSampleDaoConfig = daoConfigMap.get(ColorSampleDao.class).clone();
        colorSampleDaoConfig.initIdentityScope(type);

        harmonyDaoConfig = daoConfigMap.get(HarmonyDao.class).clone();
        harmonyDaoConfig.initIdentityScope(type);

        harmonyColorDaoConfig = daoConfigMap.get(HarmonyColorDao.class).clone();
        harmonyColorDaoConfig.initIdentityScope(type);

        prePaintAlbumDaoConfig = daoConfigMap.get(PrePaintAlbumDao.class).clone();
        prePaintAlbumDaoConfig.initIdentityScope(type);

        prePaintPhotoDaoConfig = daoConfigMap.get(PrePaintPhotoDao.class).clone();
        prePaintPhotoDaoConfig.initIdentityScope(type);

        photoDaoConfig = daoConfigMap.get(PhotoDao.class).clone();
        photoDaoConfig.initIdentityScope(type);

        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);

        swatchDaoConfig = daoConfigMap.get(SwatchDao.class).clone();
        swatchDaoConfig.initIdentityScope(type);

        swatchColorDaoConfig = daoConfigMap.get(SwatchColorDao.class).clone();
        swatchColorDaoConfig.initIdentityScope(type);

        swatchPageDaoConfig = daoConfigMap.get(SwatchPageDao.class).clone();
        swatchPageDaoConfig.initIdentityScope(type);

        // The config for SwatchPageColorDao is stored under the name swatchColorJoin, the name
        // that its DAO field, its getter and its registration below also use.
        swatchColorJoinDaoConfig = daoConfigMap.get(SwatchPageColorDao.class).clone();
        swatchColorJoinDaoConfig.initIdentityScope(type);

        textureDaoConfig = daoConfigMap.get(TextureDao.class).clone();
        textureDaoConfig.initIdentityScope(type);

        texturePageDaoConfig = daoConfigMap.get(TexturePageDao.class).clone();
        texturePageDaoConfig.initIdentityScope(type);

        textureSwatchDaoConfig = daoConfigMap.get(TextureSwatchDao.class).clone();
        textureSwatchDaoConfig.initIdentityScope(type);

        // Each DAO is created from a config whose scope is already set up, which is why this block
        // comes after all the clone steps; each also receives this session.
        colorDao = new ColorDao(colorDaoConfig, this);
        colorSampleDao = new ColorSampleDao(colorSampleDaoConfig, this);
        harmonyDao = new HarmonyDao(harmonyDaoConfig, this);
        harmonyColorDao = new HarmonyColorDao(harmonyColorDaoConfig, this);
        prePaintAlbumDao = new PrePaintAlbumDao(prePaintAlbumDaoConfig, this);
        prePaintPhotoDao = new PrePaintPhotoDao(prePaintPhotoDaoConfig, this);
        photoDao = new PhotoDao(photoDaoConfig, this);
        projectDao = new ProjectDao(projectDaoConfig, this);
        swatchDao = new SwatchDao(swatchDaoConfig, this);
        swatchColorDao = new SwatchColorDao(swatchColorDaoConfig, this);
        swatchPageDao = new SwatchPageDao(swatchPageDaoConfig, this);
        // The DAO of class SwatchPageColorDao is kept in swatchColorJoinDao and registered under
        // SwatchColorJoin below, so entity-based session calls on a SwatchColorJoin reach this
        // DAO.
        swatchColorJoinDao = new SwatchPageColorDao(swatchColorJoinDaoConfig, this);
        textureDao = new TextureDao(textureDaoConfig, this);
        texturePageDao = new TexturePageDao(texturePageDaoConfig, this);
        textureSwatchDao = new TextureSwatchDao(textureSwatchDaoConfig, this);

        // registerDao maps each entity class to its DAO, which lets the generic methods of
        // AbstractDaoSession (insert, update, delete, load) pick the DAO from the entity's class;
        // an entity class with no entry here cannot go through those methods.
        registerDao(Color2.class, colorDao);
        registerDao(ColorSample.class, colorSampleDao);
        registerDao(Harmony.class, harmonyDao);
        registerDao(HarmonyColor.class, harmonyColorDao);
        registerDao(PrePaintAlbum.class, prePaintAlbumDao);
        registerDao(PrePaintPhoto.class, prePaintPhotoDao);
        registerDao(Photo.class, photoDao);
        registerDao(Project.class, projectDao);
        registerDao(Swatch.class, swatchDao);
        registerDao(SwatchColor.class, swatchColorDao);
        registerDao(SwatchPage.class, swatchPageDao);
        registerDao(SwatchColorJoin.class, swatchColorJoinDao);
        registerDao(Texture.class, textureDao);
        registerDao(TexturePage.class, texturePageDao);
        registerDao(TextureSwatch.class, textureSwatchDao);
    }

    /**
     * Empties the identity scope of every table, so later loads build fresh objects from the
     * database instead of returning cached instances. Objects that callers already hold are left
     * as they are, but they are no longer the ones the session returns. Nothing is written to or
     * deleted from the database.
     */
    public void clear() {
        // With IdentityScopeType.None there is no scope to empty, so each of these calls does
        // nothing.
        colorDaoConfig.clearIdentityScope();
        colorSampleDaoConfig.clearIdentityScope();
        harmonyDaoConfig.clearIdentityScope();
        harmonyColorDaoConfig.clearIdentityScope();
        prePaintAlbumDaoConfig.clearIdentityScope();
        prePaintPhotoDaoConfig.clearIdentityScope();
        photoDaoConfig.clearIdentityScope();
        projectDaoConfig.clearIdentityScope();
        swatchDaoConfig.clearIdentityScope();
        swatchColorDaoConfig.clearIdentityScope();
        swatchPageDaoConfig.clearIdentityScope();
        swatchColorJoinDaoConfig.clearIdentityScope();
        textureDaoConfig.clearIdentityScope();
        texturePageDaoConfig.clearIdentityScope();
        textureSwatchDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO created in the constructor, so callers get the same instance on
     * every call during the session and share its identity scope.
     */
    public ColorDao getColorDao() {
        return colorDao;
    }

    public ColorSampleDao getColorSampleDao() {
        return colorSampleDao;
    }

    public HarmonyDao getHarmonyDao() {
        return harmonyDao;
    }

    public HarmonyColorDao getHarmonyColorDao() {
        return harmonyColorDao;
    }

    public PrePaintAlbumDao getPrePaintAlbumDao() {
        return prePaintAlbumDao;
    }

    public PrePaintPhotoDao getPrePaintPhotoDao() {
        return prePaintPhotoDao;
    }

    public PhotoDao getPhotoDao() {
        return photoDao;
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public SwatchDao getSwatchDao() {
        return swatchDao;
    }

    public SwatchColorDao getSwatchColorDao() {
        return swatchColorDao;
    }

    public SwatchPageDao getSwatchPageDao() {
        return swatchPageDao;
    }

    /**
     * The getter's name follows the field, while the type it returns is SwatchPageColorDao.
     */
    public SwatchPageColorDao getSwatchColorJoinDao() {
        return swatchColorJoinDao;
    }

    public TextureDao getTextureDao() {
        return textureDao;
    }

    public TexturePageDao getTexturePageDao() {
        return texturePageDao;
    }

    public TextureSwatchDao getTextureSwatchDao() {
        return textureSwatchDao;
    }

}
