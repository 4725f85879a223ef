/*
 * Holds the state of a directory screen as one value: a loading flag, an activity type, a view
 * type, the user's location and a list of companies. New states are made with copy or copy$default
 * rather than by changing the final fields, although isLoading and userLocation can still be
 * assigned after construction. equals and hashCode cover all five fields in the same order, so two
 * states are equal only when every field matches. Assigning isLoading or userLocation on a state
 * held in a hashed collection changes its hash.
 */
package unnamed;

import com.renrito.colorcatch.directories.presentation.viewmodels.ViewType;
import com.renrito.core.location.data.models.Location;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DirectoryViewState {
    public final List<SellingPoint> companies;
    public boolean isLoading;
    public final int activityType;
    public final ViewType viewType;
    public Location userLocation;

    /**
     * Only viewType and companies are checked for null. userLocation may be null, which hashCode
     * and toString allow for.
     */
    public DirectoryViewState(boolean isLoading, int activityType, ViewType viewType, Location userLocation, List<SellingPoint> companies) {
        super();
        Intrinsics.checkNotNullParameter(viewType, "viewType");
        Intrinsics.checkNotNullParameter(companies, "companies");
        this.isLoading = isLoading;
        this.activityType = activityType;
        this.viewType = viewType;
        this.userLocation = userLocation;
        this.companies = companies;
    }

    /**
     * Each set bit of i2 keeps the current state's field instead of the argument: 1 isLoading, 2
     * activityType, 4 viewType, 8 userLocation, 16 companies. For example i2 = 20 (4 | 16) keeps
     * viewType and companies and takes the other three from the arguments. The result still goes
     * through copy, so its null checks apply.
     */
    public static DirectoryViewState copy$default(DirectoryViewState directoryViewState, boolean zIsLoading, int i, ViewType viewType, Location location, List list, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            zIsLoading = directoryViewState.isLoading;
        }
        if ((i2 & 2) != 0) {
            i = directoryViewState.activityType;
        }
        if ((i2 & 4) != 0) {
            viewType = directoryViewState.viewType;
        }
        if ((i2 & 8) != 0) {
            location = directoryViewState.userLocation;
        }
        if ((i2 & 16) != 0) {
            list = directoryViewState.companies;
        }
        List list2 = list;
        ViewType viewType2 = viewType;
        Location location2 = location;
        return directoryViewState.copy(zIsLoading, i, viewType2, location2, list2);
    }

    @Override
    public String toString() {
        boolean z = isLoading;
        int i = activityType;
        ViewType viewType = this.viewType;
        Location location = userLocation;
        List list = companies;
        return "DirectoryViewState(isLoading=" + z + ", activityType=" + i + ", viewType=" + viewType + ", userLocation=" + location + ", companies=" + list + ")";
    }

    public final DirectoryViewState copy(boolean isLoading, int activityType, ViewType viewType, Location userLocation, List companies) {
        Intrinsics.checkNotNullParameter(viewType, "viewType");
        Intrinsics.checkNotNullParameter(companies, "companies");
        return new DirectoryViewState(isLoading, activityType, viewType, userLocation, companies);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DirectoryViewState) {
                DirectoryViewState directoryViewState = (DirectoryViewState) other;
                // viewType is compared by identity, while location and companies go through
                // Intrinsics.areEqual.
                if (isLoading != directoryViewState.isLoading || activityType != directoryViewState.activityType || viewType != directoryViewState.viewType || !Intrinsics.areEqual(userLocation, directoryViewState.userLocation) || !Intrinsics.areEqual(companies, directoryViewState.companies)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public final List getCompanies() {
        return companies;
    }

    public final Location getUserLocation() {
        return userLocation;
    }

    public final ViewType getViewType() {
        return viewType;
    }

    public final boolean isLoading() {
        return isLoading;
    }

    @Override
    public int hashCode() {
        // Folds the fields with the usual multiply-by-31 step in the same order as equals; a null
        // userLocation contributes 0.
        int iHashCode = ((((Boolean.hashCode(isLoading) * 31) + Integer.hashCode(activityType)) * 31) + viewType.hashCode()) * 31;
        Location location = userLocation;
        return ((iHashCode + (location == null ? 0 : location.hashCode())) * 31) + companies.hashCode();
    }

    /**
     * This is the default-argument constructor: a set bit of i2 replaces its argument with a
     * default, 1 to false, 2 to 1, 4 to ViewType.LIST, 8 to null and 16 to an empty list. With i2
     * = 31 every argument is ignored.
     */
    public DirectoryViewState(boolean z, int i, ViewType viewType, Location location, List list, int i2, DefaultConstructorMarker marker) {
        this((i2 & 1) != 0 ? false : z, (i2 & 2) != 0 ? 1 : i, (i2 & 4) != 0 ? ViewType.LIST : viewType, (i2 & 8) != 0 ? null : location, (i2 & 16) != 0 ? CollectionsKt.emptyList() : list);
    }

    /** The state with every default: not loading, activity type 1, list view, no location, no companies. */
    public DirectoryViewState() {
        this(false, 0, null, null, null, 31, null);
    }
}
