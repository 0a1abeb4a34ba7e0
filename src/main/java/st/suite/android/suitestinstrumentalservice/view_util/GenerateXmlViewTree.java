/*
 * Builds an XML-like text dump of the view tree. The base crawler's callbacks open an element with
 * its attributes when a node is reached, and close it when the node ends. Both steps append to one
 * shared StringBuilder. A View gets layout, absolute position, text, video, state and other
 * properties, while a StructureItem gets only its node name and _ID. run drives the crawl and
 * returns this so getResult can be chained. Elements nest correctly only if each end callback
 * comes after the node's children, and this class never resets the builder, so each instance
 * serves one crawl.
 */
package st.suite.android.suitestinstrumentalservice.view_util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;
import st.suite.android.suitestinstrumentalservice.communication.model.response.AdminCommandResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.AdminCommandStructureResponse;
import st.suite.android.suitestinstrumentalservice.util.ColorParser;
import st.suite.android.suitestinstrumentalservice.util.Log;

public class GenerateXmlViewTree extends AbstractViewCrawler<String, GenerateXmlViewTree>
{
    /**
     * The shared output buffer is protected so a subclass can splice text that has already been
     * written, as MockedGenerateXmlViewTree does.
     */
    protected final StringBuilder result;

    public GenerateXmlViewTree( final SuitestActivityHandler.LatestView latestView )
    {
        super( latestView, false );
        this.result = new StringBuilder();
    }

    @Override
    public GenerateXmlViewTree run()
    {
        crawlViewTree();
        return this;
    }

    /**
     * Structure items carry no View, so their element holds only the node name and the _ID
     * attribute.
     */
    @Override
    protected CrawlResponseItem onNewChild( final AdminCommandStructureResponse.StructureItem newChild, final String newChildParent, final AbsValues values, final CrawlResponseItem parentCrawlResponseItem )
    {
        // The start tag is left open so that addAttribute can append attributes; the closing '>'
        // is written last.
        result.append( "<" ).append( newChild.nodeName );

        addAttribute( Attribute._ID, newChild._id );

        result.append( ">" );
        return new CrawlResponseItem( false );
    }

    @Override
    protected CrawlResponseItem onNewChild( final View newChild, final String newChildParent, final AbsValues values, final CrawlResponseItem parentCrawlResponseItem )
    {
        // The tag name must match what onNewChildEnd writes later, and both take it from
        // Util.getNodeName.
        result.append( "<" ).append( Util.getNodeName( newChild ) );

        if( newChild instanceof TextView )
        {
            final TextView newTextView = ( (TextView)newChild );
            // When Util returns null text or colour, the String overload of addAttribute skips it,
            // so that attribute is simply absent.
            addAttribute( Attribute.TEXT, Util.getTextOfView( newTextView ) );
            addAttribute( Attribute.COLOR, Util.getTextColorOfView( newTextView ) );
            final String textSize = String.valueOf( newTextView.getTextSize() );
            if( !TextUtils.isEmpty( textSize ) )
            {
                addAttribute( Attribute.TEXT_SIZE, textSize );
            }
        }

        // These absolute values come from the crawler's AbsValues, while LEFT and TOP below are
        // the view's own offsets inside its parent.
        addAttribute( Attribute.ABS_LEFT, values.left );
        addAttribute( Attribute.ABS_TOP, values.top );
        addAttribute( Attribute.ABS_PARENT_SCALE_X, values.parentScaleX );
        addAttribute( Attribute.ABS_PARENT_SCALE_Y, values.parentScaleY );

        addAttribute( Attribute.LEFT, newChild.getLeft() );
        addAttribute( Attribute.TOP, newChild.getTop() );
        addAttribute( Attribute.WIDTH, newChild.getWidth() );
        addAttribute( Attribute.HEIGHT, newChild.getHeight() );
        addAttribute( Attribute.ALPHA, newChild.getAlpha() );
        // _ID is the identity hash of the View object, so it is only meaningful within this
        // process, and two objects may share a value.
        addAttribute( Attribute._ID, System.identityHashCode( newChild ) );
        addAttribute( Attribute.FLAG, AdminCommandResponse.determineFlag( Util.isVideo( newChild ) ) );

        final Drawable background = newChild.getBackground();
        // Only plain colour backgrounds produce backgroundColor; image, gradient and null
        // backgrounds leave it out.
        if( background instanceof ColorDrawable )
        {
            addAttribute( Attribute.BACKGROUND_COLOR, ColorParser.colorIntToRGBString(((ColorDrawable) background).getColor()) );
        }

        final String idOfView = Util.getIdOfView( newChild );
        addAttribute( Attribute.ID, idOfView );

        // Video attributes appear only when Util finds video info, and duration and position are
        // each optional.
        final Util.VideoInfo videoInfoOfView = Util.getVideoInfoOfView( newChild );
        if( videoInfoOfView != null )
        {
            if( videoInfoOfView.duration != null )
            {
                addAttribute( Attribute.VIDEO_DURATION, videoInfoOfView.duration.longValue() );
            }
            if( videoInfoOfView.position != null )
            {
                addAttribute( Attribute.VIDEO_POSITION, videoInfoOfView.position.longValue() );
            }
            // A missing state is written back into the VideoInfo object as UNKNOWN, so videoState
            // is present whenever video info exists.
            if( videoInfoOfView.state == null )
            {
                videoInfoOfView.state = Util.VideoInfo.State.UNKNOWN;
            }
            addAttribute( Attribute.VIDEO_STATE, videoInfoOfView.state.serializedName() );

            if( videoInfoOfView.url != null )
            {
                addAttribute( Attribute.VIDEO_URL, videoInfoOfView.url );
            }
        }

        // The boolean flags below go through the boolean overload and are written as "true" or
        // "false".
        addAttribute( Attribute.VISIBILITY, Util.getVisibilityOfView( newChild ) );
        addAttribute( Attribute.IS_COMPLETELY_DISPLAYED, Util.isViewCompletelyVisible( newChild ) );
        addAttribute( Attribute.IS_ENABLED, newChild.isEnabled() );
        addAttribute( Attribute.HAS_FOCUS, newChild.hasFocus() );
        addAttribute( Attribute.IS_CLICKABLE, newChild.isClickable() );
        addAttribute( Attribute.IS_CHECKED, Util.isViewChecked( newChild ) );
        addAttribute( Attribute.IS_SELECTED, newChild.isSelected() );
        addAttribute( Attribute.IS_FOCUSABLE, newChild.isFocusable() );
        addAttribute( Attribute.IS_TOUCHABLE, Util.isViewTouchable( newChild ) );
        addAttribute( Attribute.IS_VISIBLE, Util.isViewVisible( newChild ) );
        addAttribute( Attribute.TAG, Util.getTagOfView( newChild ) );
        addAttribute( Attribute.CONTENT_DESCRIPTION, Util.getContentDescriptionOfView( newChild ) );
        addAttribute( Attribute.HINT, Util.getHintOfView( newChild ) );
        addAttribute( Attribute.SCALE_X, newChild.getScaleX() );
        addAttribute( Attribute.SCALE_Y, newChild.getScaleY() );
        addAttribute( Attribute.TRANSLATION_X, newChild.getTranslationX() );
        addAttribute( Attribute.TRANSLATION_Y, newChild.getTranslationY() );
        addAttribute( Attribute.PIVOT_X, newChild.getPivotX() );
        addAttribute( Attribute.PIVOT_Y, newChild.getPivotY() );
        addAttribute( Attribute.PACKAGE_NAME, Util.getNodePackageName( newChild ) );
        addAttribute( Attribute.IMAGE_HASH, Util.getImageHash( newChild ) );
        addAttribute( Attribute.HANDLE, Util.getHandle( newChild ) );

        // This closes only the start tag; the matching end tag comes from onNewChildEnd.
        result.append( ">" );
        return new CrawlResponseItem( false );
    }

    private void addAttribute( final Attribute attributeName, final boolean attributeValue )
    {
        addAttribute( attributeName, String.valueOf( attributeValue ) );
    }

    /**
     * Integers print plainly, so a width of 240 becomes width="240".
     */
    private void addAttribute( final Attribute attributeName, final int attributeValue )
    {
        addAttribute( attributeName, String.valueOf( attributeValue ) );
    }

    /**
     * A whole float prints without a fraction: 12.0f casts to 12L, compares equal and prints "12",
     * while 12.5f stays "12.5". NaN casts to 0, compares unequal and prints "NaN".
     */
    private void addAttribute( final Attribute attributeName, final float attributeValue )
    {
        final long longValue = (long)attributeValue;
        final String stringValue = attributeValue == longValue ? String.valueOf( longValue ) : String.valueOf( attributeValue );
        addAttribute( attributeName, stringValue );
    }

    /**
     * Appends the text ' name="value"', with the value passed through Util.encodeStringValue. A
     * null value appends nothing, which is how optional attributes are left out.
     */
    protected void addAttribute( final Attribute attributeName, final String attributeValue )
    {
        if( attributeValue == null )
        {
            return;
        }
        result.append( " " ).append( attributeName.xml() ).append( "=\"" );
        try
        {
            result.append( Util.encodeStringValue( attributeValue ) );
        }
        catch( final UnsupportedEncodingException e )
        {
            // If encoding fails, the raw value is written and the error is logged, so the crawl
            // carries on with an unencoded value.
            result.append( attributeValue );
            Log.error( "Could not encode xml value " + attributeValue, e );
        }
        result.append( "\"" );
    }

    @Override
    protected void onNewChildEnd( final View newChild )
    {
        // The tags pair up only if this writes the same name that onNewChild used for this view.
        result.append( "</" ).append( Util.getNodeName( newChild ) ).append( ">" );
    }

    @Override
    protected void onNewChildEnd( final AdminCommandStructureResponse.StructureItem newChild )
    {
        result.append( "</" ).append( newChild.nodeName ).append( ">" );
    }

    /**
     * Each call builds a new String from the buffer, and the mocked subclass relies on this to
     * take before and after snapshots.
     */
    @Override
    public String getResult()
    {
        return result.toString();
    }

    /**
     * Each constant holds the exact attribute name written into the XML, so renaming one changes
     * the emitted output.
     */
    public enum Attribute
    {
        TEXT( "text" ),
        COLOR( "color" ),
        BACKGROUND_COLOR( "backgroundColor" ),
        ABS_LEFT( "ABS_LEFT" ),
        ABS_TOP( "ABS_TOP" ),
        ABS_PARENT_SCALE_X( "ABS_PARENT_SCALE_X" ),
        ABS_PARENT_SCALE_Y( "ABS_PARENT_SCALE_Y" ),
        LEFT( "left" ),
        TOP( "top" ),
        WIDTH( "width" ),
        HEIGHT( "height" ),
        FLAG( "FLAG" ),
        _ID( "_ID" ),
        ALPHA( "alpha" ),
        ID( "id" ),
        VIDEO_DURATION( "videoLength" ),
        VIDEO_POSITION( "videoPos" ),
        VIDEO_STATE( "videoState" ),
        VIDEO_URL( "videoUrl" ),
        TAG( "tag" ),
        CONTENT_DESCRIPTION( "contentDescription" ),
        HINT( "hint" ),
        VISIBILITY( "visibility" ),
        IS_COMPLETELY_DISPLAYED( "isCompletelyDisplayed" ),
        IS_ENABLED( "isEnabled" ),
        HAS_FOCUS( "hasFocus" ),
        IS_CLICKABLE( "isClickable" ),
        IS_CHECKED( "isChecked" ),
        IS_SELECTED( "isSelected" ),
        IS_FOCUSABLE( "isFocusable" ),
        IS_TOUCHABLE( "isTouchable" ),
        IS_VISIBLE( "isVisible" ),
        TEXT_SIZE( "textSize" ),
        SCALE_X( "scaleX" ),
        SCALE_Y( "scaleY" ),
        TRANSLATION_X( "translationX" ),
        TRANSLATION_Y( "translationY" ),
        PIVOT_X( "pivotX" ),
        PIVOT_Y( "pivotY" ),
        PACKAGE_NAME( "packageName" ),
        IMAGE_HASH( "imageHash" ),
        HANDLE( "handle" );

        private final String name;

        Attribute( final String name )
        {
            this.name = name;
        }

        public String xml()
        {
            return name;
        }
    }
}
