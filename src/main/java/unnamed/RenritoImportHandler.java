/*
 * SAX handler that turns a Renrito exchange XML stream into an ExchangeDocument of standalone
 * color samples and projects. startElement builds the current project, photo, sample or color from
 * attributes and opens a text buffer for elements whose body carries data; characters fills that
 * buffer; endElement stores the buffered text on the current object and attaches finished objects
 * to their parent. Nothing is built until a renritoExchangeDocument element has started, and
 * endDocument hands the collected lists to the document. The Companion opens a content URI, parses
 * it through ExchangeDocument and imports the result.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public final class RenritoImportHandler extends DefaultHandler {
    public static final int DEFAULT_CAPACITY = 8;

    public final ExchangeDocument document;
    /**
     * Set when renritoExchangeDocument starts; startElement builds no objects while it is false.
     */
    public boolean inExchangeDocument;
    /**
     * True from startDocument until endDocument; elements are only handled while it is set.
     */
    public boolean inDocument;
    public final List<ImportedSample> standaloneSamples = new ArrayList<>();
    public final List<ProjectImportRecord> projects = new ArrayList<>();
    /**
     * The object being built at each nesting level; endElement attaches it to its parent, or the
     * handler's lists, and then nulls it.
     */
    public ImportedEntry currentPhoto;
    public ImportedSample currentSample;
    public ProjectImportRecord currentProject;
    public TextureSource currentTexture;
    public SwatchImport currentColor;
    // Element text is collected only while this is non-null.
    public StringBuilder textBuffer;

    public RenritoImportHandler(String dbFilename) {
        this.document = new ExchangeDocument(dbFilename);
    }

    public ExchangeDocument getDocument() { return document; }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may deliver one element's text in several chunks, so chunks are appended rather than
        // assigned, and text outside an opened element is dropped.
        if (textBuffer != null) {
            textBuffer.append(ch, start, length);
        }
    }

    @Override
    public void endDocument() {
        inDocument = false;
        // The handler's own lists are passed over, so samples and projects gathered during the
        // parse reach the document here.
        document.setColorSamples(standaloneSamples);
        document.setProjects(projects);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (inDocument) {
            // Each text-carrying case acts only if startElement opened a buffer, then nulls
            // textBuffer so later text is not collected into the stored value.
            switch (qName) {
                case "photoPreviewData": {
                    if (textBuffer == null) break;
                    ImportedEntry photo = currentPhoto;
                    // startElement records a preview format only for jpg, so other previews are
                    // never stored.
                    if (photo.getPreviewFormat() != null) {
                        currentPhoto.setPreviewData(String.valueOf(textBuffer));
                        textBuffer = null;
                    }
                    break;
                }
                case "photoImageData": {
                    if (textBuffer == null) break;
                    currentPhoto.setImageData(String.valueOf(textBuffer));
                    textBuffer = null;
                    break;
                }
                case "photoMaskData": {
                    if (textBuffer == null) break;
                    currentPhoto.setMaskData(String.valueOf(textBuffer));
                    textBuffer = null;
                    break;
                }
                case "color": {
                    // A color is kept only when a sample is open and its swatch code is not the
                    // empty string; either way currentColor is cleared before the next color
                    // starts.
                    if (currentSample != null && !Intrinsics.areEqual(currentColor.getSwatchColorCode(), "")) {
                        currentSample.getColors().add(currentColor);
                    }
                    currentColor = null;
                    break;
                }
                case "mask": {
                    // Masks follow the same rule as colors, since startElement builds both as
                    // SwatchImport, passing true for masks.
                    if (currentSample != null && !Intrinsics.areEqual(currentColor.getSwatchColorCode(), "")) {
                        currentSample.getColors().add(currentColor);
                    }
                    currentColor = null;
                    break;
                }
                case "texture": {
                    if (textBuffer == null) break;
                    // The text is stored on the Texture that startElement attached to the current
                    // color.
                    currentColor.getTexture().setData(String.valueOf(textBuffer));
                    textBuffer = null;
                    break;
                }
                case "colorImage": {
                    if (textBuffer == null) break;
                    currentColor.setImagePath(String.valueOf(textBuffer));
                    textBuffer = null;
                    break;
                }
                case "capturedImage": {
                    if (textBuffer == null) break;
                    currentSample.setCapturedImageData(String.valueOf(textBuffer));
                    textBuffer = null;
                    break;
                }
                case "photo": {
                    // A photo that closes without having been opened fails here with
                    // NullPointerException.
                    currentProject.getEntries().add(Objects.requireNonNull(currentPhoto));
                    currentPhoto = null;
                    break;
                }
                case "contact": {
                    // Empty contact text leaves the buffer open and the vCard unset.
                    if (textBuffer == null || Intrinsics.areEqual(String.valueOf(textBuffer), "")) break;
                    currentProject.setVCard(String.valueOf(textBuffer));
                    textBuffer = null;
                    break;
                }
                case "voiceNote": {
                    if (textBuffer == null || Intrinsics.areEqual(String.valueOf(textBuffer), "")) break;
                    currentProject.setVoiceNote(String.valueOf(textBuffer));
                    textBuffer = null;
                    break;
                }
                case "colorSample": {
                    // Samples nested in a photo are handled as masks.
                    if (currentPhoto != null) break;
                    // A sample inside a project joins that project; outside any project it becomes
                    // a standalone sample of the document.
                    if (currentProject != null) {
                        if (currentSample != null) {
                            currentProject.getSamples().add(currentSample);
                        }
                    } else if (currentSample != null) {
                        this.standaloneSamples.add(currentSample);
                    }
                    currentSample = null;
                    break;
                }
                case "masks": {
                    // Closing masks links the sample opened for it to the current photo by photo
                    // id and stores it as that photo's masks.
                    currentSample.setPhotoId(currentPhoto.getPhotoId());
                    currentPhoto.setMasks(currentSample);
                    currentSample = null;
                    break;
                }
                case "project": {
                    if (currentProject != null) {
                        this.projects.add(currentProject);
                    }
                    currentProject = null;
                    break;
                }
            }
            return;
        }
        if (Intrinsics.areEqual(qName, "renritoExchangeDocument")) {
            this.inExchangeDocument = false;
        }
    }

    @Override
    public void startDocument() {
        // Clears the in-progress photo, project and sample so a parse starts with nothing open.
        inDocument = true;
        currentPhoto = null;
        currentProject = null;
        currentSample = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Elements met before a renritoExchangeDocument start are ignored.
        if (inDocument && inExchangeDocument) {
            switch (qName) {
                case "project": {
                    currentProject = new ProjectImportRecord(attributes);
                    break;
                }
                case "colorSample": {
                    // While a photo is open no sample is created here, matching endElement, which
                    // also skips colorSample inside a photo.
                    if (currentPhoto != null) break;
                    currentSample = new ImportedSample(attributes);
                    break;
                }
                case "masks": {
                    // masks replaces currentSample, relying on an open photo whose masks close
                    // will take this sample.
                    currentSample = new ImportedSample(attributes);
                    break;
                }
                case "color": {
                    currentColor = new SwatchImport(attributes, false);
                    // Clearing currentTexture keeps the previous color's texture from carrying
                    // over to this one.
                    currentTexture = null;
                    break;
                }
                case "mask": {
                    currentColor = new SwatchImport(attributes, true);
                    currentTexture = null;
                    break;
                }
                case "texture": {
                    currentTexture = new TextureSource(attributes);
                    currentColor.setTexture(currentTexture);
                    textBuffer = new StringBuilder();
                    break;
                }
                case "colorImage": {
                    // A missing format attribute becomes the empty string through
                    // Objects.toString.
                    currentColor.setImageName(Objects.toString(attributes.getValue("format"), ""));
                    textBuffer = new StringBuilder();
                    break;
                }
                case "capturedImage": {
                    currentSample.setCapturedImageFormat(Objects.toString(attributes.getValue("format"), ""));
                    textBuffer = new StringBuilder();
                    break;
                }
                case "photo": {
                    currentPhoto = new ImportedEntry(attributes);
                    break;
                }
                case "photoImageData": {
                    currentPhoto.setImageFormat(Objects.toString(attributes.getValue("format"), ""));
                    textBuffer = new StringBuilder();
                    break;
                }
                case "photoMaskData": {
                    currentPhoto.setMaskFormat(Objects.toString(attributes.getValue("format"), ""));
                    textBuffer = new StringBuilder();
                    break;
                }
                case "photoPreviewData": {
                    // Only JPEG previews are read.
                    if (!Intrinsics.areEqual(Objects.toString(attributes.getValue("format"), ""), "jpg")) break;
                    currentPhoto.setPreviewFormat(Objects.toString(attributes.getValue("format"), ""));
                    textBuffer = new StringBuilder();
                    break;
                }
                case "contact": {
                    textBuffer = new StringBuilder();
                    break;
                }
                case "voiceNote": {
                    // The encoder and formatContainer attributes describe the voice note's audio.
                    currentProject.setVoiceNoteEncoder(Objects.toString(attributes.getValue("encoder"), ""));
                    currentProject.setVoiceNoteFormat(Objects.toString(attributes.getValue("formatContainer"), ""));
                    textBuffer = new StringBuilder();
                    break;
                }
            }
        } else if (inDocument && Intrinsics.areEqual(qName, "renritoExchangeDocument")) {
            // The first renritoExchangeDocument start switches element handling on.
            inExchangeDocument = true;
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Opens the URI through the content resolver, parses it with ExchangeDocument and imports
         * the handler it returns; a null stream or a null handler is only logged, and the stream
         * is closed on both the normal and the failing path.
         */
        public final void importFrom(Context context, Uri uri, String dbFilename) throws FileNotFoundException {
            InputStream stream = context.getContentResolver().openInputStream(uri);
            if (stream != null) {
                try {
                    InputSource source = new InputSource(new BufferedInputStream(stream));
                    ExchangeDocument importer = new ExchangeDocument(dbFilename);
                    RenritoImportHandler handler = importer.parse(source);
                    if (handler != null) {
                        importer.importDocument(handler);
                    } else {
                        Log.e("Importer", "Parse error: " + dbFilename);
                    }
                } catch (Throwable throwable) {
                    // The stream is closed with the pending error passed in, and that same error
                    // is then rethrown to the caller.
                    CloseableKt.closeFinally(stream, throwable);
                    throw throwable;
                }
                CloseableKt.closeFinally(stream, null);
            } else Log.e("Importer", "Null InputStream for " + uri);
        }

        public Companion() {
        }
    }

    public static final Companion COMPANION = new Companion(null);
}
