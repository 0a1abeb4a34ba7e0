/*
 * Walks an activity's view tree depth first and reports each view to overridable hooks, which
 * subclasses use to build structures or to search for a view. crawlViewTree() is the entry point:
 * it visits the latest view, and when fragments are present it first creates a synthetic Root item
 * and one synthetic item per fragment root, and hangs their subtrees beneath it. For each view,
 * crawlViewTreeItem computes an optional XPath and an absolute position and scale, calls
 * onNewChild, recurses through the private crawlViewTree over the children, and then calls
 * onNewChildEnd. The CrawlResponseItem a hook returns steers the walk: isSatisfied skips the
 * remaining siblings, isFinished stops the whole crawl, and the item is passed down as the parent
 * payload of the children.
 */
package st.suite.android.suitestinstrumentalservice.view_util;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;
import st.suite.android.suitestinstrumentalservice.communication.model.response.AdminCommandStructureResponse.StructureItem;

/**
 * RESULT is what getResult hands back and SELF is what run returns, so a subclass can chain
 * run().getResult().
 */
public abstract class AbstractViewCrawler<RESULT, SELF> implements ViewUtilInterface<RESULT, SELF> {
    private final SuitestActivityHandler.LatestView latestView;
    /**
     * When false, no XPathHelper is created and every hook gets a null xPath, except the synthetic
     * Root and fragment items, which get fixed strings.
     */
    private final boolean generateXPath;
    private final boolean isReverse;
    /**
     * Post-order counter shared by the whole crawl: each view gets the next value after all its
     * children have been counted. It is not reset between crawls on the same instance.
     */
    private int visibilityIndex;


    /**
     * Forward-order crawler: the children of each group are visited from first to last.
     */
    AbstractViewCrawler(SuitestActivityHandler.LatestView latestView, boolean generateXPath) {
        this.latestView = latestView;
        this.generateXPath = generateXPath;
        this.isReverse = false;
    }

    /**
     * With isReverse set, the children of every group are visited from last to first, which also
     * reverses the order of visibility indexes among siblings.
     */
    AbstractViewCrawler(SuitestActivityHandler.LatestView latestView, boolean generateXPath, boolean isReverse) {
        this.latestView = latestView;
        this.generateXPath = generateXPath;
        this.isReverse = isReverse;
    }

    final void crawlViewTree() {
        if (latestView == null) return;

        // Without fragments the latest view is the only root and gets a null parent payload, which
        // lets subclasses recognise the top level.
        if (!latestView.hasFragments()) {
            crawlViewTreeItem(latestView.view,
                    (generateXPath ? new XPathHelper() : null),
                    null, null);

        } else {
            // crawlIndex names and numbers the synthetic fragment items in the order the fragment
            // map yields them.
            int crawlIndex = 0;
            // we create additional root node
            final String rootNodeId = String.valueOf(1000000);
            // The synthetic item named Root goes to onNewChild with the xPath "//", empty
            // AbsValues and no parent, so it becomes the top of the reported tree.
            final StructureItem rootNode = new StructureItem(1, "Root", rootNodeId);
            final CrawlResponseItem rootNodePayload = onNewChild(
                    rootNode,
                    "//",
                    new AbsValues(),
                    null);
            // A finished response ends the whole crawl here too, so the fragments are not visited after it.
            if (crawlViewTreeItem(latestView.view,
                    (generateXPath ? new XPathHelper() : null),
                    null,
                    rootNodePayload).isFinished) {
                return;
            }

            // Each fragment root is represented by a synthetic item under Root, whose id counts up
            // by one per fragment from one past the Root id and whose name is derived from
            // crawlIndex.
            for (final View fragmentRoot : latestView.getFragments().values()) {
                final String fragmentRootChainName =
                        "ShadowFragment"
                                + st.suite.android.suitestinstrumentalservice.util.Util.abcBase26(crawlIndex).toUpperCase();
                final String rootNodeChildId = String.valueOf(1000001 + crawlIndex);
                final StructureItem fragmentItem =
                        new StructureItem(1, fragmentRootChainName, rootNodeChildId);
                final CrawlResponseItem fragmentResponse = onNewChild(
                        fragmentItem,
                        "//Root/",
                        new AbsValues(),
                        rootNodePayload);
                if (fragmentResponse.isFinished) {
                    return;
                }
                // process one of the fragments
                if (!crawlViewTree(
                        fragmentRoot,
                        (generateXPath ? new XPathHelper() : null),
                        fragmentResponse)) {
                    // A stop request from inside a fragment ends the crawl without calling
                    // onNewChildEnd for the fragment and Root items.
                    return;
                }
                onNewChildEnd(fragmentItem);
                crawlIndex++;
            }
            // Reached only when no hook asked the crawl to finish.
            onNewChildEnd(rootNode);
        }
    }

    // returns false if interested in traversing no more
    private boolean crawlViewTree(final View view,
                                  final XPathHelper xPathHelper,
                                  final CrawlResponseItem parentPayload) {
        // A non-group or an empty group is a leaf: it only receives its visibility index.
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0) {
            onViewVisibilityIndexKnown(view, ++visibilityIndex);
            return true;
        }

        // intermediate children are counted <tag-name, <view, ordinal>>
        final Map<String, Map<View, Integer>> sequences =
                xPathHelper == null ? null : new HashMap<String, Map<View, Integer>>();

        // Same-name siblings are numbered 1, 2, ... in forward child order even when crawling in
        // reverse, so XPath indexes do not depend on the direction. For children TextView, Button,
        // TextView the map becomes TextView to {first:1, second:2} and Button to {button:1}; each
        // child later looks up its ordinal and the size of its name's map.
        if (xPathHelper != null) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View child = ((ViewGroup) view).getChildAt(i);
                final String childNodeName = Util.getNodeName(child);
                final Map<View, Integer> latestSequence;
                final int latestSequenceOrdinal;
                if (sequences.containsKey(childNodeName)) {
                    latestSequence = sequences.get(childNodeName);
                    latestSequenceOrdinal = latestSequence.size() + 1; // XPath starts from 1
                } else {
                    latestSequence = new HashMap<View, Integer>();
                    latestSequenceOrdinal = 1; // XPath starts from 1
                }
                latestSequence.put(child, latestSequenceOrdinal);
                sequences.put(childNodeName, latestSequence);

            }
        }

        boolean resume;
        // The early return above guarantees at least one child, so the do-while body can safely
        // run before resume is checked.
        int index = isReverse ? ((ViewGroup) view).getChildCount() - 1 : 0;
        do {
            // Each child gets its own copy of this group's path, so one sibling's element never
            // leaks into another sibling's XPath.
            final CrawlResponseItem crawlResponseItem = crawlViewTreeItem(
                    ((ViewGroup) view).getChildAt(index),
                    xPathHelper == null ? null : new XPathHelper(xPathHelper.absolutePath),
                    sequences,
                    parentPayload);


            // A finished child aborts this loop and, through the false return, every ancestor loop
            // too.
            if (crawlResponseItem.isFinished) {
                return false;
            }
            // A satisfied child skips its remaining siblings, but this group still gets its
            // visibility index below and the crawl above it goes on.
            if (crawlResponseItem.isSatisfied) {
                break;
            }

            if (isReverse) {
                index--;
                resume = index > -1;
            } else {
                index++;
                resume = index < ((ViewGroup) view).getChildCount();
            }
        } while (resume);

        // Post-order: for a group with two leaf children crawled forward from a zero counter, the
        // children get 1 and 2 and the group gets 3.
        onViewVisibilityIndexKnown(view, ++visibilityIndex);
        return true;
    }

    /**
     * Visits the view and its subtree.
     *
     * @return the response for the view, marked finished if there is no point in iterating over other views
     */
    private CrawlResponseItem crawlViewTreeItem(final View view,
                                                final XPathHelper xPathHelper,
                                                final Map<String, Map<View, Integer>> sequences,
                                                final CrawlResponseItem parentPayload) {
        final String xPath;
        if (xPathHelper != null) {
            final String viewName = Util.getNodeName(view);
            // At a crawl root, sequences is null, so the root element is recorded with index 0 and
            // count 0. Otherwise the view's ordinal and the number of same-named siblings later
            // decide whether an index predicate is written.
            xPathHelper.addElement(
                    Util.getIdOfView(view),
                    viewName,
                    sequences == null ? 0 : sequences.get(viewName).get(view),
                    sequences != null ? sequences.get(viewName).size() : 0
            );
            xPath = xPathHelper.getFinalXPath();
        } else {
            xPath = null;
        }

        // Absolute position and scale come from the parent's response, which is why they are
        // copied onto this response below before its children are crawled.
        final AbsValues absValues = new AbsValues(view, parentPayload);

        final CrawlResponseItem response = onNewChild(view, xPath, absValues, parentPayload);
        // These fields overwrite whatever the hook set, so children always see the computed
        // values; for example, a parent scale of 2 and a view scaleX of 0.5 give absScaleX 1.
        response.absX = absValues.left;
        response.absY = absValues.top;
        response.absScaleX = absValues.parentScaleX * view.getScaleX();
        response.absScaleY = absValues.parentScaleY * view.getScaleY();

        // A finished response skips the subtree and onNewChildEnd, and the caller stops as well.
        if (response.isFinished) {
            return response;
        }
        // A satisfied response still has its own subtree crawled; only its later siblings are
        // skipped. onNewChildEnd runs only when the subtree was not aborted.
        if (!crawlViewTree(view, xPathHelper, response)) {
            response.isFinished = true;
        } else {
            onNewChildEnd(view);
        }
        return response;
    }

    /**
     * Called in post-order with the running counter; the default does nothing.
     */
    protected void onViewVisibilityIndexKnown(View view, int index) {
        // callback
    }

    /**
     * Default hooks neither satisfy nor finish, so the whole tree is walked. This overload
     * receives real views; the StructureItem overload below receives the synthetic Root and
     * fragment items.
     */
    protected CrawlResponseItem onNewChild(View view,
                                           String xPath,
                                           AbsValues absValues,
                                           CrawlResponseItem parentPayload) {
        return new CrawlResponseItem(false);
    }

    protected CrawlResponseItem onNewChild(final StructureItem item,
                                           final String xPath,
                                           final AbsValues absValues,
                                           final CrawlResponseItem parentPayload) {
        return new CrawlResponseItem(false);
    }

    /**
     * Called after a view's subtree has been crawled without a finish request.
     */
    protected void onNewChildEnd(View view) {
        // callback
    }

    protected void onNewChildEnd(final StructureItem item) {
        // callback
    }

    /**
     * Tests a point in screen coordinates against the view's on-screen top-left corner plus its
     * unscaled width and height. Per RectF.contains, the left and top edges count as inside and
     * the right and bottom edges do not.
     */
    final boolean isInside(final View view, float absX, float absY) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        final int x = location[0];
        final int y = location[1];
        final RectF rect = new RectF(x, y, x + view.getWidth(), y + view.getHeight());
        return rect.contains(absX, absY);
    }

    @Override
    public abstract RESULT getResult();

    @Override
    public abstract SELF run();
    

    // ---------------------------------------------------------------------------------------------
    // XPath helper
    // ---------------------------------------------------------------------------------------------

    private static class XPathHelper {
        /**
         * Elements from the crawl root down to the current view, in that order.
         */
        List<Element> absolutePath = new ArrayList<Element>();
        /**
         * Layout containers that may be left out of an XPath once an index predicate below them
         * pins the path; names are matched lower-cased.
         */
        private static final Set<String> omittableViews;

        static {
            omittableViews = new HashSet<String>();
            omittableViews.add("relativelayout");
            omittableViews.add("linearlayout");
            omittableViews.add("framelayout");
        }

        XPathHelper() {
        }

        /**
         * Copies the parent's element list so the child can append to it without changing the
         * parent's list.
         */
        XPathHelper(List<Element> copy) {
            absolutePath.addAll(copy);
        }

        /**
         * index is the 1-based ordinal among same-named siblings, or 0 at a root; cnt is how many
         * siblings share the name.
         */
        void addElement(String id, String name, int index, int cnt) {
            absolutePath.add(new Element(id, name, String.valueOf(index), cnt));
        }


        /**
         * A new builder per call starts with its skip flag cleared.
         */
        String getFinalXPath() {
            final XPathBuilder helper = new XPathBuilder();
            return helper.getFinalXPath(absolutePath);
        }

        class Element {
            String name;
            String sameTagSiblingsIndex;
            String id;
            int sameTagSiblingsCounter;

            Element(String id, String name, String index, int cnt) {
                this.id = id;
                this.name = name;
                sameTagSiblingsIndex = index;
                this.sameTagSiblingsCounter = cnt;
            }
        }

        private static class XPathBuilder {
            /**
             * Set when an omittable layout was dropped, so the next segment written above it ends
             * with an extra slash, which leaves a // descendant step in its place.
             */
            boolean lastElementSkipped = false;

            /**
             * Builds the path from the deepest element upward, inserting each segment right after
             * the leading slash so that ancestors end up in front.
             */
            private String getFinalXPath(List<Element> absolutePath) {
                final StringBuilder out = new StringBuilder("/");
                boolean alreadyAddedID = false;
                boolean alreadyAddedIdx = false;
                // interested in element listed from the last to the first
                for (int i = absolutePath.size() - 1, j = 0; i >= 0; i--) {
                    final Element toAdd = absolutePath.get(i);
                    final StringBuilder localXPath = new StringBuilder("/");
                    // Only the deepest element that has an id gets an id predicate; ancestors' ids
                    // are ignored after that. j counts the segments written so far, so the deepest
                    // element is never dropped.
                    if (!alreadyAddedID && toAdd.id != null) {
                        // check for ID
                        localXPath.append(toAdd.name)
                                .append("[@")
                                .append(GenerateXmlViewTree.Attribute.ID.xml())
                                .append("=\"")
                                .append(toAdd.id)
                                .append("\"]");
                        alreadyAddedID = true;
                    } else if (toAdd.sameTagSiblingsCounter > 1) {
                        // check for element index
                        localXPath.append(toAdd.name)
                                .append("[")
                                .append(toAdd.sameTagSiblingsIndex)
                                .append("]");
                        // Once an index predicate is written, omittable single layouts above it
                        // may be skipped.
                        alreadyAddedIdx = true;
                    } else if (j == 0 || !omittableViews.contains(toAdd.name.toLowerCase())) {
                        localXPath.append(toAdd.name);
                    } else if (!alreadyAddedIdx) {
                        localXPath.append(toAdd.name);
                    } else {
                        // Example: for ScrollView > LinearLayout > Button[2], the Button gives
                        // //Button[2], the LinearLayout is skipped, and the ScrollView segment
                        // gets a trailing slash, giving //ScrollView//Button[2].
                        lastElementSkipped = true;
                        continue;
                    }
                    j++;
                    insertToFinalXPath(out, localXPath);
                }
                return out.toString();

            }

            private void insertToFinalXPath(StringBuilder out, StringBuilder localXPath) {
                if (lastElementSkipped) {
                    localXPath.append("/");

                }
                // Inserting at position 1 keeps the single leading slash first, and each segment's
                // own slash makes the result start with //.
                out.insert(1, localXPath.toString());
                lastElementSkipped = false;
            }
        }
    }

    /**
     * Absolute left and top plus the scale inherited from the parent. The no-argument form, used
     * for synthetic items, means position 0,0 at scale 1.
     */
    public static class AbsValues {
        float parentScaleX = 1;
        float parentScaleY = 1;
        int left;
        int top;

        AbsValues() {
        }

        AbsValues(final View view, final CrawlResponseItem parentPayload) {
            // absolute values
            left = (int) view.getX();
            top = (int) view.getY();

            if (parentPayload != null) {
                parentScaleX = parentPayload.absScaleX;
                parentScaleY = parentPayload.absScaleY;

                // With a parent, offsets are scaled by the parent's accumulated scale and added to
                // its absolute position, and negative offsets add nothing. For parent absX 100,
                // absScaleX 2 and x 30, left is 160; for x -10 it stays 100.
                left = parentPayload.absX;
                if (view.getX() > 0)
                    left += (int) (parentPayload.absScaleX * view.getX());

                top = parentPayload.absY;
                if (view.getY() > 0)
                    top += (int) (parentPayload.absScaleY * view.getY());
            }
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }
    }

    /**
     * Returned by hooks and passed down as the parent payload. isSatisfied ends the iteration over
     * the current siblings and isFinished ends the whole crawl; the absolute fields are filled in
     * for real views and stay at 0 and 1 for synthetic items.
     */
    protected static class CrawlResponseItem {
        StructureItem structureItem;
        float absScaleX = 1;
        float absScaleY = 1;
        int absX;
        int absY;
        boolean isSatisfied;
        boolean isFinished;

        CrawlResponseItem(boolean isSatisfied) {
            this.isSatisfied = isSatisfied;
        }

        CrawlResponseItem(boolean isSatisfied, StructureItem item) {
            this.isSatisfied = isSatisfied;
            structureItem = item;
        }

        CrawlResponseItem() {
        }

        /**
         * Returns this so that a finished response can be built in one expression.
         */
        CrawlResponseItem setFinished(boolean isFinished) {
            this.isFinished = isFinished;
            return this;
        }
    }
}
