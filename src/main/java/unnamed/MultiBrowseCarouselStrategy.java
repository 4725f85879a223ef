/*
 * Builds the keyline layout for a multi-browse carousel from the container's main-axis size and
 * the measured child. g derives the item sizes, gets a first arrangement from KeylineArrangement,
 * and trims it against the adapter's item count. If trimming changed the counts, it arranges again
 * before passing the result and the alignment to a_2.d. The untrimmed count is kept in
 * cachedItemCount, which shouldRefreshKeylineState compares against, so g must run before that
 * check means anything.
 */
package unnamed;

import android.view.View;

import androidx.core.math.MathUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselStrategy;

public final class MultiBrowseCarouselStrategy extends CarouselStrategy {

  /**
   * Shared default count arrays; the code below gives its locals new arrays rather than writing
   * into these.
   */
  public static final int[] MEDIUM_COUNTS = {1};
  public static final int[] SMALL_COUNTS = {1, 0};
  public int cachedItemCount = 0;

  @Override
  public com.google.android.material.carousel.b g(CarouselHost arranger, View child) {
    int maxSize = arranger.getContainerHeight();
    // The main axis follows orientation: width and left/right margins when horizontal, otherwise
    // height and top/bottom margins.
    if (arranger.isHorizontal()) {
      maxSize = arranger.getContainerWidth();
    }
    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
    float childMargin = lp.topMargin + lp.bottomMargin;
    float childMeasuredSize = child.getMeasuredHeight();
    if (arranger.isHorizontal()) {
      childMargin = lp.leftMargin + lp.rightMargin;
      childMeasuredSize = child.getMeasuredWidth();
    }
    float smallSizeMin = d() + childMargin;
    float smallSizeMax = Math.max(c() + childMargin, smallSizeMin);
    float mediumSize = Math.min(childMeasuredSize + childMargin, maxSize);
    float smallSize = MathUtils.clamp(
        childMeasuredSize / 3f + childMargin,
        smallSizeMin + childMargin,
        smallSizeMax + childMargin);
    float extraSmallSize = (mediumSize + smallSize) / 2f;

    int[] mediumCount = MEDIUM_COUNTS;
    // When two minimum small items already fill the container, no medium item is requested.
    if (maxSize <= smallSizeMin * 2) {
      mediumCount = new int[] {0};
    }
    int[] smallCount = SMALL_COUNTS;
    if (arranger.getAlignment() == 1) {
      mediumCount = CarouselStrategy.a(mediumCount);
      smallCount = CarouselStrategy.a(smallCount);
    }
    int smallCountMin = (int) Math.max(1D, Math.floor((maxSize - (com.google.android.material.carousel.a_2.i(smallCount) * extraSmallSize) - (com.google.android.material.carousel.a_2.i(mediumCount) * smallSizeMax)) / mediumSize));
    // Counts run from smallCountMax down to smallCountMin; maxSize 1000 and mediumSize 300 give a
    // maximum of 4, and with a minimum of 2 the array is {4, 3, 2}.
    int smallCountMax = (int) Math.ceil(maxSize / mediumSize);
    int numberOfSmallStates = smallCountMax - smallCountMin + 1;
    int[] smallStateLargeSizes = new int[numberOfSmallStates];
    for (int i = 0; i < numberOfSmallStates; i++) {
      smallStateLargeSizes[i] = smallCountMax - i;
    }

    KeylineArrangement keylineList =
        KeylineArrangement.arrange(
            maxSize,
            smallSize,
            smallSizeMin,
            smallSizeMax,
            mediumCount,
            extraSmallSize,
            smallCount,
            mediumSize,
            smallStateLargeSizes);
    // Read before trimming, so it holds the untrimmed arrangement's count.
    cachedItemCount = keylineList.getItemCount();
    boolean mediumResult = trimKeylines(keylineList, arranger.getItemCount());
    // This mirrors the check at the medium count: if trimming left no small or medium items, the
    // space exceeds two minimum small sizes and there are fewer keylines than items, one medium
    // item is restored and a rebuild is forced.
    if (keylineList.smallCount == 0 && keylineList.mediumCount == 0 && maxSize > 2 * smallSizeMin
        && keylineList.getItemCount() < arranger.getItemCount()) {
      keylineList.mediumCount = 1;
      mediumResult = true;
    }
    KeylineArrangement trimmedKeylineList;
    if (mediumResult) {
      trimmedKeylineList =
          KeylineArrangement.arrange(
              maxSize,
              smallSize,
              smallSizeMin,
              smallSizeMax,
              new int[] {keylineList.mediumCount},
              extraSmallSize,
              new int[] {keylineList.smallCount},
              mediumSize,
              new int[] {keylineList.largeCount});
    } else {
      trimmedKeylineList = keylineList;
    }
    return com.google.android.material.carousel.a_2.d(
        child.getContext(), childMargin, maxSize, trimmedKeylineList, arranger.getAlignment());
  }

  /**
   * True when the given value and the adapter's item count fall on opposite sides of
   * cachedItemCount; with 3 cached, 2 against 5 items refreshes, while 4 against 5 does not.
   */
  @Override
  public boolean shouldRefreshKeylineState(CarouselHost arranger, int viewWidthOrHeight) {
    return (viewWidthOrHeight < cachedItemCount && arranger.getItemCount() >= cachedItemCount)
        || (viewWidthOrHeight >= cachedItemCount && arranger.getItemCount() < cachedItemCount);
  }

  /**
   * Removes one keyline per item beyond itemCount, medium ones first, and keeps at least one
   * small. With 5 keylines, 3 items, 1 medium and 2 small, it ends with 0 medium and 1 small.
   * Returns true only when extras existed and something could be removed.
   */
  public boolean trimKeylines(KeylineArrangement keylines, int itemCount) {
    boolean hasTrimmed = false;
    int numExtraKeylines = keylines.getItemCount() - itemCount;
    if (numExtraKeylines > 0 && (keylines.mediumCount > 0 || keylines.smallCount > 1)) {
      hasTrimmed = true;
    }
    while (numExtraKeylines > 0) {
      if (keylines.mediumCount > 0) {
        keylines.mediumCount--;
      } else if (keylines.smallCount > 1) {
        keylines.smallCount--;
      }
      numExtraKeylines--;
    }
    return hasTrimmed;
  }
}
