/*
 * Edits one color sample's swatch colors, names, notes and values, keeping two swatch lists and a
 * history. Each recorded edit pushes a snapshot before changing data and then finishes the latest
 * action, so one user change becomes one history step. The slider setters for value, hue and
 * lightness write directly; commitOrUndo then either pushes a snapshot or finishes the latest
 * action. persist and renameProject hand the sample to the repository and then act on its project.
 */
package unnamed;

import com.renrito.colorcatch.colordesign.data.models.ColorSample;
import com.renrito.colorcatch.projects.data.models.Project;
import com.renrito.colorcatch.swatches.data.models.SwatchColor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/** Edits the colors of a color sample and records each change in the history. */
public final class SwatchEditor {
	public static final SwatchEditor.Companion Companion2 = new SwatchEditor.Companion((DefaultConstructorMarker)null);
	public final ColorSampleRepository repository;
	public final ColorSample colorSample;
	public final HistoryManager history;
	/**
	 * Seeded in the constructor from SampleSwatches for this sample's id; swatches from colors set
	 * later are appended only if not yet present.
	 */
	private final List primarySwatches;
	private final List secondarySwatches;
	public static final int HISTORY_LIMIT = 8;

	public SwatchEditor(ColorSampleRepository _colorSampleRepository, ColorSample _colorSample, HistoryManager history) {
		super();
		Intrinsics.checkNotNullParameter(_colorSampleRepository, "_colorSampleRepository");
		Intrinsics.checkNotNullParameter(_colorSample, "_colorSample");
		Intrinsics.checkNotNullParameter(history, "history");
		this.repository = _colorSampleRepository;
		this.colorSample = _colorSample;
		this.history = history;
		this.primarySwatches = new ArrayList();
		this.secondarySwatches = new ArrayList();
		// The id is read as a long, so the sample must have one.
		Number id = this.colorSample.getId();
		Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
		Pair swatches = SampleSwatches.Companion.forSample(id.longValue());
		this.primarySwatches.addAll((Collection)((List)swatches.getFirst()));
		this.secondarySwatches.addAll((Collection)((List)swatches.getSecond()));
	}

	/**
	 * Builds a new list on each call, wrapping every swatch in Swatch2 with 0, so changes to the
	 * result never reach the field.
	 */
	public final List<Swatch2> getPrimarySwatches() {
		Iterable swatches = this.primarySwatches;
		ArrayList<Swatch2> list = new ArrayList<>(this.primarySwatches.size());
		for (SwatchColor it : (Iterable<SwatchColor>) swatches) {
			list.add(new Swatch2(it, 0));
		}
		return list;
	}

	public final List<Swatch2> getSecondarySwatches() {
		Iterable swatches = this.secondarySwatches;
		ArrayList<Swatch2> list = new ArrayList<>(this.secondarySwatches.size());
		for (SwatchColor it : (Iterable<SwatchColor>) swatches) {
			list.add(new Swatch2(it, 0));
		}
		return list;
	}

	/**
	 * Counts the sample's colors, not the swatch lists, which can differ in size.
	 */
	public final int getSwatchCount() {
		return this.colorSample.getColors().size();
	}

	public final ColorSampleUiState slotAt(int index) {
		return new ColorSampleUiState(this.colorSample, index);
	}

	public final void removeSwatchAt(int index, ClickAction didDelete) {
		Intrinsics.checkNotNullParameter(didDelete, "didDelete");
		// Indices at or past the end are silently ignored: no history entry and no callback. The
		// removal is recorded before the color is removed.
		if (index < this.colorSample.getColors().size()) {
			this.history.push(HistoryAction.Companion.forRemoval(this.colorSample, index));
			this.colorSample.removeColorAt(index);
			didDelete.invoke();
		}

	}

	public final HistoryManager getHistory() {
		return this.history;
	}

	public final void applyHarmony(HarmonyUiState harmony) {
		Intrinsics.checkNotNullParameter(harmony, "harmony");
		this.history.push(HistoryAction.Companion.snapshot(this.colorSample));
		// The loop bound covers both sizes, but only indices below the harmony's size are edited.
		// With 3 harmony colors and 5 existing ones, colors 0–2 change and 3–4 stay.
		int n = Math.max(harmony.getColors().size(), this.colorSample.getColors().size());

		for(int i = 0; i < n; ++i) {
			if (i < harmony.getColors().size()) {
				Color2 colorData = this.colorSample.getColorAt(i);
				// A missing slot gets a new Color2 marked autoLighting and saved into the sample
				// before its color is set.
				if (colorData == null) {
					colorData = new Color2();
					colorData.autoLighting = true;
					this.colorSample.saveWithColors(colorData);
				}

				colorData.setSwatchColorId(((Swatch2)harmony.getColors().get(i)).getColorValue());
				colorData.resetLinks();
				SwatchColor color = ((Color2)this.colorSample.getColors().get(i)).getSwatchColor();
				// The contains check keeps the primary list free of duplicates.
				if (!this.primarySwatches.contains(color)) {
					Intrinsics.checkNotNull(color);
					this.primarySwatches.add(color);
				}
			}
		}

		// Closes the step opened by the snapshot pushed before the loop.
		HistoryAction action = this.history.latest();
		if (action != null) {
			action.finish();
		}

	}

	/**
	 * A true result pushes a new snapshot of the current sample; false finishes the latest action.
	 */
	public final void commitOrUndo(boolean success) {
		HistoryAction action;
		if (success) {
			this.history.push(HistoryAction.Companion.snapshot(this.colorSample));
		} else if ((action = this.history.latest()) != null) {
			action.finish();
		}

	}

	public final void setSwatchColor(int index, long color) {
		this.history.push(HistoryAction.Companion.snapshot(this.colorSample));
		// At most one Color2 is added, so the later get(index) needs index to be no more than
		// one past the end.
		if (this.colorSample.getColors().size() <= index) {
			Color2 netColor = new Color2();
			netColor.autoLighting = true;
			this.colorSample.saveWithColors(netColor);
		}

		((Color2)this.colorSample.getColors().get(index)).setSwatchColorId(color);
		((Color2)this.colorSample.getColors().get(index)).resetLinks();
		HistoryAction action;
		if ((action = this.history.latest()) != null) {
			action.finish();
		}

		// The swatch is read after resetLinks, so it reflects the new color.
		SwatchColor color1 = ((Color2)this.colorSample.getColors().get(index)).getSwatchColor();
		if (!this.primarySwatches.contains(color1)) {
			Intrinsics.checkNotNull(color1);
			this.primarySwatches.add(color1);
		}

	}

	public final void setSwatchId(int index, Long id) {
		// The index is not range-checked; id may be null.
		this.history.push(HistoryAction.Companion.snapshot(this.colorSample));
		((Color2)this.colorSample.getColors().get(index)).setTextureId(id);
		((Color2)this.colorSample.getColors().get(index)).resetLinks();
		HistoryAction action;
		if ((action = this.history.latest()) != null) {
			action.finish();
		}

	}

	public final void setSwatchName(int index, String name) {
		Intrinsics.checkNotNullParameter(name, "name");
		String currentName = ((Color2)this.colorSample.getColors().get(index)).getName();
		// A missing name counts as empty, so clearing an unnamed swatch changes nothing and
		// records no history. For a name of "Red", passing "" pushes a snapshot and stores null.
		currentName = currentName == null ? "" : currentName;
		if (!Intrinsics.areEqual(name, currentName)) {
			this.history.push(HistoryAction.Companion.snapshot(this.colorSample));
			((Color2)this.colorSample.getColors().get(index)).setName(name.length() > 0 ? name : null);
			HistoryAction action;
			if ((action = this.history.latest()) != null) {
				action.finish();
			}
		}

	}

	public final void setSwatchNote(int index, String note) {
		Intrinsics.checkNotNullParameter(note, "note");
		String currentNote = ((Color2)this.colorSample.getColors().get(index)).getNote();
		// A missing note counts as empty, so only real changes are recorded, and an empty note is
		// stored as null.
		currentNote = currentNote == null ? "" : currentNote;
		if (!Intrinsics.areEqual(note, currentNote)) {
			this.history.push(HistoryAction.Companion.snapshot(this.colorSample));
			((Color2)this.colorSample.getColors().get(index)).setNote(note.length() > 0 ? note : null);
			HistoryAction action;
			if ((action = this.history.latest()) != null) {
				action.finish();
			}
		}

	}

	public final void setSwatchValue(int index, float value) {
		Color2 colorData = (Color2)this.colorSample.getColors().get(index);
		// Clearing autoLighting marks the value as set by hand; none of these slider setters touch
		// the history.
		colorData.autoLighting = false;
		colorData.setSurfaceLighting((double)value);
	}

	public final void setSwatchHue(int index, float value) {
		((Color2)this.colorSample.getColors().get(index)).setTextureRotation((double)value);
	}

	public final void setSwatchLightness(int index, float value) {
		((Color2)this.colorSample.getColors().get(index)).setTextureScale((double)value);
	}

	public final void persist(boolean renamed) {
		// The project is read before the repository delete; both branches allow a null project.
		Project project = this.colorSample.getProject();
		this.repository.delete(this.colorSample);
		if (renamed) {
			if (project != null) {
				project.delete();
			}
		} else {
			if (project != null) {
				project.resetColorSamples();
			}

		}
	}

	public final void renameProject(String name) {
		// The sample goes to the repository first, so the project must be non-null for the name
		// change and touch that follow.
		this.repository.update(this.colorSample);
		if (name != null) {
			this.colorSample.getProject().setName(name);
		}

		this.colorSample.getProject().touch();
	}

	public static final class Companion {
		public Companion() {
			super();
		}

		public Companion(DefaultConstructorMarker $constructor_marker) {
			this();
		}
	}
}
