/*
 * Turns SVG-style path commands, each a letter with a flat array of numbers, into calls on an
 * android.graphics.Path. appendToPath walks the segments in order, carrying the current point, the
 * last control point and the start of the current subpath from one segment to the next, so
 * relative, smooth and close commands resolve correctly. Elliptical arcs go to addArc, which finds
 * the ellipse centre from the two endpoints and draws the arc as a run of cubic Bézier curves. The
 * copy constructor duplicates the number array so a copy can be edited without touching its
 * source.
 */
package unnamed;

import android.graphics.Path;

import java.util.Arrays;

public class PathSegment {
    /**
     * Uppercase letters take absolute end and control points, lowercase ones take offsets from the
     * current point.
     */
    public char command;
    public float[] values;

    public PathSegment(char command, float[] values) {
        this.command = command;
        this.values = values;
    }

    /**
     * Expects the path's current point to be at (startX, startY), since each cubic starts from the
     * current point while its first control point is computed from startX and startY. rotation is
     * in degrees.
     */
    public static void addArc(Path path, float startX, float startY, float endX, float endY,
            float radiusX, float radiusY, float rotation, boolean largeArcFlag, boolean sweepFlag) {
        double nRot = Math.toRadians(rotation);
        double cosNRot = Math.cos(nRot);
        double sinNRot = Math.sin(nRot);
        double x0 = startX;
        double y0 = startY;
        double rx = radiusX;
        // endpoints moved into the unrotated, unit-circle space of the ellipse
        double x0p = (y0 * sinNRot + x0 * cosNRot) / rx;
        double negX0 = -startX;
        double ry = radiusY;
        double y0p = (y0 * cosNRot + negX0 * sinNRot) / ry;
        double x1 = endX;
        double y1 = endY;
        double x1p = (y1 * sinNRot + x1 * cosNRot) / rx;
        double negX1 = -endX;
        double y1p = (y1 * cosNRot + negX1 * sinNRot) / ry;
        double dx = x0p - x1p;
        double dy = y0p - y1p;
        double xm = (x0p + x1p) / 2.0d;
        double ym = (y0p + y1p) / 2.0d;
        double dsq = dy * dy + dx * dx;
        // Coincident endpoints give no arc, so nothing is drawn.
        if (dsq == 0.0d) {
            return;
        }
        // In unit-circle space the centre lies sqrt(1 - dsq/4) from the chord's midpoint; dividing
        // that by the chord length sqrt(dsq) and squaring gives disc, so s scales the chord vector
        // to the centre offset. A negative value means the chord is longer than the diameter 2.
        double disc = 1.0d / dsq - 0.25d;
        if (disc < 0.0d) {
            // radii too small to reach both endpoints: scale them up and retry
            float adjust = (float) (Math.sqrt(dsq) / 1.99999d);
            addArc(path, startX, startY, endX, endY, radiusX * adjust, radiusY * adjust,
                    rotation, largeArcFlag, sweepFlag);
            return;
        }
        double s = Math.sqrt(disc);
        double sdx = dx * s;
        double sdy = s * dy;
        double cx;
        double cy;
        // The centre is the midpoint shifted by the chord turned a quarter turn and scaled by s;
        // equal flags take one side and unequal flags the other, choosing which of the two fitting
        // ellipses is used.
        if (largeArcFlag == sweepFlag) {
            cx = xm - sdy;
            cy = ym + sdx;
        } else {
            cx = xm + sdy;
            cy = ym - sdx;
        }
        double eta1 = Math.atan2(y0p - cy, x0p - cx);
        double sweep = Math.atan2(y1p - cy, x1p - cx) - eta1;
        int i = 0;
        // The atan2 difference lies in (-2π, 2π); when its sign disagrees with sweepFlag, a full
        // turn is added or removed so the arc runs the requested way.
        if (sweepFlag != sweep >= 0.0d) {
            if (sweep > 0.0d) {
                sweep -= 6.283185307179586d;
            } else {
                sweep += 6.283185307179586d;
            }
        }
        double scaledCx = cx * rx;
        double scaledCy = cy * ry;
        double centerX = scaledCx * cosNRot - scaledCy * sinNRot;
        double centerY = scaledCy * cosNRot + scaledCx * sinNRot;
        // split the arc into segments of at most 45 degrees
        int segs = (int) Math.ceil(Math.abs(sweep * 4.0d / Math.PI));
        double cosTheta = Math.cos(nRot);
        double sinTheta = Math.sin(nRot);
        double cosEta1 = Math.cos(eta1);
        double sinEta1 = Math.sin(eta1);
        double negRx = -rx;
        double negRxCos = negRx * cosTheta;
        double rySin = ry * sinTheta;
        // ep1 is the derivative of the ellipse at eta1, the tangent direction for the first
        // control point of each cubic.
        double ep1x = negRxCos * sinEta1 - rySin * cosEta1;
        double negRxSin = negRx * sinTheta;
        double ryCos = ry * cosTheta;
        double ep1y = cosEta1 * ryCos + sinEta1 * negRxSin;
        double segCount = segs;
        // Example: a sweep of π gives ceil(4) = 4 segments of π/4 each.
        double anglePerSeg = sweep / segCount;
        while (i < segs) {
            double eta2 = eta1 + anglePerSeg;
            double sinEta2 = Math.sin(eta2);
            double cosEta2 = Math.cos(eta2);
            // e2 is the point on the ellipse at eta2, where this cubic ends; ep2 is the tangent
            // there.
            double e2x = rx * cosTheta * cosEta2 + centerX - rySin * sinEta2;
            double e2y = ryCos * sinEta2 + (rx * sinTheta * cosEta2 + centerY);
            double ep2x = negRxCos * sinEta2 - rySin * cosEta2;
            double ep2y = cosEta2 * ryCos + sinEta2 * negRxSin;
            double delta = eta2 - eta1;
            double tanDiff2 = Math.tan(delta / 2.0d);
            double sinDelta = Math.sin(delta);
            // alpha is the tangent length for a cubic spanning delta: sin(delta) * (sqrt(4 + 3
            // tan²(delta/2)) - 1) / 3. The control points sit alpha along the start tangent and
            // alpha back along the end tangent.
            double alpha = (Math.sqrt(tanDiff2 * 3.0d * tanDiff2 + 4.0d) - 1.0d) * sinDelta / 3.0d;
            path.rLineTo(0.0f, 0.0f);
            path.cubicTo((float) (ep1x * alpha + x0), (float) (ep1y * alpha + y0), (float) (e2x - alpha * ep2x),
                    (float) (e2y - alpha * ep2y), (float) e2x, (float) e2y);
            i++;
            eta1 = eta2;
            ep1y = ep2y;
            ep1x = ep2x;
            x0 = e2x;
            y0 = e2y;
        }
    }

    /**
     * The tracked state starts at the origin with lastCmd 'm', so a leading smooth command gets no
     * reflection.
     */
    public static void appendToPath(PathSegment[] segments, Path path) {
        // Slots 0-1 hold the current point, 2-3 the last control point and 4-5 the start of the
        // current subpath, carried across segments.
        float[] cArray = new float[6];
        char lastCmd = 'm';
        for (PathSegment segment : segments) {
            char cmd = segment.command;
            float[] vals = segment.values;
            float lastX = cArray[0];
            float lastY = cArray[1];
            float lastX1 = cArray[2];
            float lastY1 = cArray[3];
            float lastX0 = cArray[4];
            float lastY0 = cArray[5];
            // incr is how many numbers one repetition of the command uses; a values length that is
            // not a multiple of it reads past the end and throws ArrayIndexOutOfBoundsException.
            int incr;
            switch (cmd) {
                case 'A':
                case 'a':
                    incr = 7;
                    break;
                case 'C':
                case 'c':
                    incr = 6;
                    break;
                case 'H':
                case 'V':
                case 'h':
                case 'v':
                    incr = 1;
                    break;
                case 'Q':
                case 'S':
                case 'q':
                case 's':
                    incr = 4;
                    break;
                case 'Z':
                case 'z':
                    // Closing returns to the subpath start, so the current and control points are
                    // reset there before later commands; incr then comes from the default branch,
                    // and a Z with no values runs no loop pass.
                    path.close();
                    path.moveTo(lastX0, lastY0);
                    lastX = lastX0;
                    lastX1 = lastX;
                    lastY = lastY0;
                    lastY1 = lastY;
                    // falls through
                default:
                    incr = 2;
                    break;
            }
            int k = 0;
            while (k < vals.length) {
                // An arc leaves no Bézier control point, so the control point is set to the new
                // current point.
                if (cmd == 'A') {
                    addArc(path, lastX, lastY, vals[k + 5], vals[k + 6], vals[k + 0], vals[k + 1], vals[k + 2],
                            vals[k + 3] != 0.0f, vals[k + 4] != 0.0f);
                    lastX = vals[k + 5];
                    lastY = vals[k + 6];
                    lastY1 = lastY;
                    lastX1 = lastX;
                } else if (cmd == 'C') {
                    float x1 = vals[k + 0];
                    float y1 = vals[k + 1];
                    float x2 = vals[k + 2];
                    float y2 = vals[k + 3];
                    float x = vals[k + 4];
                    float y = vals[k + 5];
                    path.cubicTo(x1, y1, x2, y2, x, y);
                    lastX = x;
                    lastY = y;
                    lastX1 = x2;
                    lastY1 = y2;
                } else if (cmd == 'H') {
                    float x = vals[k + 0];
                    path.lineTo(x, lastY);
                    lastX = x;
                } else if (cmd == 'Q') {
                    float x1 = vals[k + 0];
                    float y1 = vals[k + 1];
                    float x = vals[k + 2];
                    float y = vals[k + 3];
                    path.quadTo(x1, y1, x, y);
                    lastX1 = x1;
                    lastY1 = y1;
                    lastX = x;
                    lastY = y;
                } else if (cmd == 'V') {
                    float y = vals[k + 0];
                    path.lineTo(lastX, y);
                    lastY = y;
                } else if (cmd == 'a') {
                    addArc(path, lastX, lastY, vals[k + 5] + lastX, vals[k + 6] + lastY, vals[k + 0], vals[k + 1],
                            vals[k + 2], vals[k + 3] != 0.0f, vals[k + 4] != 0.0f);
                    lastX += vals[k + 5];
                    lastY += vals[k + 6];
                    lastY1 = lastY;
                    lastX1 = lastX;
                } else if (cmd == 'c') {
                    float x1 = vals[k + 0];
                    float y1 = vals[k + 1];
                    float x2 = vals[k + 2];
                    float y2 = vals[k + 3];
                    float x = vals[k + 4];
                    float y = vals[k + 5];
                    path.rCubicTo(x1, y1, x2, y2, x, y);
                    // Control points are relative to the segment's start, so they are made
                    // absolute before lastX and lastY advance.
                    lastX1 = x2 + lastX;
                    lastY1 = y2 + lastY;
                    lastX += x;
                    lastY += y;
                } else if (cmd == 'h') {
                    path.rLineTo(vals[k + 0], 0.0f);
                    lastX += vals[k + 0];
                } else if (cmd == 'q') {
                    float x1 = vals[k + 0];
                    float y1 = vals[k + 1];
                    float x = vals[k + 2];
                    float y = vals[k + 3];
                    path.rQuadTo(x1, y1, x, y);
                    lastX1 = x1 + lastX;
                    lastY1 = y1 + lastY;
                    lastX += x;
                    lastY += y;
                } else if (cmd == 'v') {
                    path.rLineTo(0.0f, vals[k + 0]);
                    lastY += vals[k + 0];
                } else if (cmd == 'L') {
                    float x = vals[k + 0];
                    float y = vals[k + 1];
                    path.lineTo(x, y);
                    lastX = x;
                    lastY = y;
                } else if (cmd == 'M') {
                    lastX = vals[k + 0];
                    lastY = vals[k + 1];
                    // Pairs after the first in an M are drawn as straight lines; only the first
                    // pair moves and sets the subpath start used by Z.
                    if (k > 0) {
                        path.lineTo(vals[k + 0], vals[k + 1]);
                    } else {
                        path.moveTo(vals[k + 0], vals[k + 1]);
                        lastX0 = lastX;
                        lastY0 = lastY;
                    }
                } else if (cmd == 'S') {
                    // After a cubic, the first control point is the previous second control point
                    // mirrored through the current point, 2 * current - control; otherwise it is
                    // the current point. Example: current (10, 10) and last control (8, 6) give
                    // (12, 14). lastX and lastY hold this point until overwritten below.
                    if (lastCmd == 'c' || lastCmd == 's' || lastCmd == 'C' || lastCmd == 'S') {
                        lastY = (lastY * 2.0f) - lastY1;
                        lastX = (lastX * 2.0f) - lastX1;
                    }
                    float x2 = vals[k + 0];
                    float y2 = vals[k + 1];
                    float x = vals[k + 2];
                    float y = vals[k + 3];
                    path.cubicTo(lastX, lastY, x2, y2, x, y);
                    lastX1 = x2;
                    lastY1 = y2;
                    lastX = x;
                    lastY = y;
                } else if (cmd == 'T') {
                    if (lastCmd == 'q' || lastCmd == 't' || lastCmd == 'Q' || lastCmd == 'T') {
                        lastX = (lastX * 2.0f) - lastX1;
                        lastY = (lastY * 2.0f) - lastY1;
                    }
                    float x = vals[k + 0];
                    float y = vals[k + 1];
                    path.quadTo(lastX, lastY, x, y);
                    // The reflected control point is kept so a chain of T commands keeps mirroring
                    // it.
                    lastY1 = lastY;
                    lastX1 = lastX;
                    lastX = x;
                    lastY = y;
                } else if (cmd == 'l') {
                    path.rLineTo(vals[k + 0], vals[k + 1]);
                    lastX += vals[k + 0];
                    lastY += vals[k + 1];
                } else if (cmd == 'm') {
                    lastX += vals[k + 0];
                    lastY += vals[k + 1];
                    if (k > 0) {
                        path.rLineTo(vals[k + 0], vals[k + 1]);
                    } else {
                        path.rMoveTo(vals[k + 0], vals[k + 1]);
                        lastY0 = lastY;
                        lastX0 = lastX;
                    }
                } else if (cmd == 's') {
                    float reflectX;
                    float reflectY;
                    // The reflection is kept as an offset from the current point, as rCubicTo
                    // needs: (2, 4) for the example above, and (0, 0) when the previous command
                    // was not a cubic.
                    if (lastCmd == 'c' || lastCmd == 's' || lastCmd == 'C' || lastCmd == 'S') {
                        reflectY = lastY - lastY1;
                        reflectX = lastX - lastX1;
                    } else {
                        reflectX = 0.0f;
                        reflectY = 0.0f;
                    }
                    float x2 = vals[k + 0];
                    float y2 = vals[k + 1];
                    float x = vals[k + 2];
                    float y = vals[k + 3];
                    path.rCubicTo(reflectX, reflectY, x2, y2, x, y);
                    lastX1 = x2 + lastX;
                    lastY1 = y2 + lastY;
                    lastX += x;
                    lastY += y;
                } else if (cmd == 't') {
                    float reflectX;
                    float reflectY;
                    if (lastCmd == 'q' || lastCmd == 't' || lastCmd == 'Q' || lastCmd == 'T') {
                        reflectX = lastX - lastX1;
                        reflectY = lastY - lastY1;
                    } else {
                        reflectY = 0.0f;
                        reflectX = 0.0f;
                    }
                    path.rQuadTo(reflectX, reflectY, vals[k + 0], vals[k + 1]);
                    lastX1 = reflectX + lastX;
                    lastY1 = reflectY + lastY;
                    lastX += vals[k + 0];
                    lastY += vals[k + 1];
                }
                k += incr;
                lastCmd = cmd;
            }
            cArray[0] = lastX;
            cArray[1] = lastY;
            cArray[2] = lastX1;
            cArray[3] = lastY1;
            cArray[4] = lastX0;
            cArray[5] = lastY0;
            // Set again after the loop so a command with no values, such as Z, still counts as the
            // previous command.
            lastCmd = segment.command;
        }
    }

    /**
     * Copies the numbers into a new array so editing one segment's values does not change the
     * other's.
     */
    public PathSegment(PathSegment source) {
        this.command = source.command;
        this.values = Arrays.copyOfRange(source.values, 0, source.values.length);
    }
}
