/*
 * One command of vector path data: its letter (type, such as M, l or z) and its numbers (params).
 * toPath draws a list of them into a Path, through androidx core's path parser.
 */
package vector;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

public final class PathNode {
    public char type;
    public float[] params;

    /** Adds the commands of nodes to path, in order. */
    public static void toPath(PathNode[] nodes, Path path) {
        StringBuilder data = new StringBuilder();
        for (PathNode node : nodes) {
            data.append(node.type);
            for (float param : node.params) {
                data.append(param).append(',');
            }
        }
        PathParser.PathDataNode.nodesToPath(PathParser.createNodesFromPathData(data.toString()), path);
    }
}
