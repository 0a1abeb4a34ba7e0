/*
 * Carries the view hierarchy as a tree of StructureItem nodes shaped like DOM nodes. Each element
 * node holds an Info snapshot and, when the view has text, one text child node. The reply type is
 * fixed to STRUCTURE.
 */
package st.suite.android.suitestinstrumentalservice.communication.model.response;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import st.suite.android.suitestinstrumentalservice.view_util.Util;

public class AdminCommandStructureResponse {
    public static final String NODE_NAME_TEXT = "#text";
    /**
     * 1 and 3 are the DOM node type numbers for element and text nodes.
     */
    public static final int NODE_TYPE_ELEMENT = 1;
    public static final int NODE_TYPE_TEXT = 3;

    public AdminCommandResponse.Type type = AdminCommandResponse.Type.STRUCTURE;
    public List<StructureItem> structure;
    public int uid;

    public AdminCommandStructureResponse(List<StructureItem> structure, int uid) {
        this.structure = structure;
        this.uid = uid;
    }

    public static class StructureItem {

        public int nodeType;      // NODE_TYPE_ELEMENT or NODE_TYPE_TEXT
        public String nodeName;
        public List<StructureItem> children; // list of android children, added inner text as child, if exists

        public AdminCommandResponse.Info attributes;

        public String nodeValue;   // only for text nodes

        // Unique View Id
        public String _id;

        @Override
        public String toString() {
            return "nodeName: " + nodeName + ", nodeId: " + _id + ", ";
        }

        /**
         * Text node whose _id is "text" followed by the parent id, so parent "v42" gives
         * "textv42"; attributes and children stay null.
         */
        public StructureItem(String nodeValue, String parentId) {
            this.nodeType = NODE_TYPE_TEXT;
            this.nodeValue = nodeValue;
            this.nodeName = NODE_NAME_TEXT;
            this._id = "text" + parentId;
        }

        public StructureItem(int nodeType, String nodeName, String id) {
            this.nodeType = nodeType;
            this.nodeName = nodeName;
            this._id = id;
        }

        /**
         * Builds the Info snapshot first because the text check reads it. children is created only
         * when that text is non-null, so a view without text keeps children null rather than an
         * empty list.
         */
        public StructureItem(View view) {
            nodeType = NODE_TYPE_ELEMENT;
            nodeName = Util.getNodeName(view);
            // Get attributes from Info.
            attributes = new AdminCommandResponse.Info(view);
            _id = Util.getUniqueViewId(view);
            // If added some text.
            if(attributes.text != null){
                children = new ArrayList<>();
                children.add(new StructureItem(attributes.text, _id));
            }
        }
    }
}
