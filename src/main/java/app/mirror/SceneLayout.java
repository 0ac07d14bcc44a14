/*
 * Holds a fixed, shared catalogue of six scene layouts and the types that describe them. Each
 * SceneLayout records an icon resource, an animation flag, a list of ItemInfo frames and, when
 * built with the four-argument constructor, a list of GuidelineSpec entries. The constructor
 * chosen sets the layout type. Frames and guidelines refer to each other by short names:
 * GuidelineSpec turns its own name, such as "G2", and the name of the frame it belongs to, such as
 * "F1", into numbers, while ItemInfo.Bounds entries name guidelines or "0". GuidelineSpec also
 * carries frame lists, a controller and a Guideline view, all null until their setters run.
 */
package app.mirror;

import androidx.constraintlayout.widget.Guideline;

import com.Evtezo.SquarePhotoMirror.R;

import guide.GuideController;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One scene, either a FRAME layout whose frames are placed by the numbers given to each ItemInfo,
 * or a CONSTRAINT layout whose frames are bounded by named percentage guidelines. The fields are
 * package-private, so code in app.mirror can change them directly as well as read them through the
 * getters.
 */
public class SceneLayout {
    /**
     * Six scenes, indexed 0 to 5 in list order. Scenes 0, 1 and 5 use the three-argument
     * constructor, so they are FRAME layouts with one, two and five frames. Scenes 2, 3 and 4 are
     * CONSTRAINT layouts with four, five and seven frames. In these entries a ViewItem whose
     * second argument is 1 carries a path string, and one with 0 passes null. The list is public,
     * static, mutable and raw-typed, so callers cast elements to SceneLayout, and inserting an
     * entry shifts every later index.
     */
    public static ArrayList scenes = new ArrayList(Arrays.asList(
            new SceneLayout(false, R.drawable.ic_launcher_background,
                    new ArrayList(
                            Arrays.asList(
                                    new ItemInfo("F0", 600, 600, 0, 0, 600, 600,
                                            new ArrayList(
                                                    Arrays.asList(
                                                    new ItemInfo.ViewItem("img0", 1, "M300,14.815l92.662,187.754l207.198,30.108L449.93,378.822l35.395,206.363L300,487.754l-185.324,97.432l35.394-206.363 L0.139,232.677l207.2-30.108L300,14.815z", R.drawable.ic_launcher_background)
                                            )))
                            ))

            ),
            new SceneLayout(false, R.drawable.ic_launcher_background,
                    new ArrayList(Arrays.asList(
                            new ItemInfo("F0", 600, 600, 0, 0, 600, 185.755f,
                                    new ArrayList(
                                            Arrays.asList(
                                                    new ItemInfo.ViewItem("img0", 1,"M600,185.722c0-7.49,0-14.979,0-22.469c0-17.398,0-34.795,0-52.194c0-19.698,0-39.397,0-59.095c0-14.394,0-28.787,0-43.18\nc0-2.829,0-5.659,0-8.489c0-0.505-0.457-0.285-0.817-0.285c-2.995,0-5.989,0-8.985,0c-5.997,0-11.994,0-17.991,0\nc-8.612,0-17.225,0-25.841,0c-10.847,0-21.691,0-32.539,0c-12.694,0-25.393,0-38.086,0c-14.162,0-28.322,0-42.482,0\nc-15.24,0-30.482,0-45.725,0c-15.938,0-31.877,0-47.817,0c-16.25,0-32.502,0-48.754,0c-16.18,0-32.361,0-48.542,0\nc-15.725,0-31.451,0-47.176,0c-14.886,0-29.772,0-44.659,0c-13.664,0-27.327,0-40.99,0c-12.056,0-24.112,0-36.168,0\nc-10.065,0-20.13,0-30.196,0c-7.69,0-15.38,0-23.069,0c-4.932,0-9.862,0-14.793,0c-1.788,0-3.577,0-5.364,0\nC-0.004,0.01,0,20.332,0,21.459c0,17.244,0,34.486,0,51.729c0,19.735,0,39.468,0,59.202c0,14.619,0,29.237,0,43.856\nc0,3.013,0,6.026,0,9.04c0,0.649,0.217,0.436,0.717,0.436c2.915,0,5.831,0,8.747,0c5.926,0,11.853,0,17.778,0\nc8.553,0,17.106,0,25.659,0c10.796,0,21.591,0,32.387,0c12.654,0,25.308,0,37.962,0c14.128,0,28.257,0,42.386,0\nc15.22,0,30.438,0,45.658,0c15.926,0,31.852,0,47.777,0c16.248,0,32.497,0,48.746,0c16.187,0,32.373,0,48.56,0\nc15.743,0,31.484,0,47.225,0c14.912,0,29.825,0,44.737,0c13.698,0,27.397,0,41.094,0c12.103,0,24.205,0,36.305,0\nc10.12,0,20.24,0,30.36,0c7.754,0,15.508,0,23.262,0c5.005,0,10.01,0,15.015,0c1.87,0,3.741,0,5.612,0\nC599.991,185.722,599.994,185.722,600,185.722z", R.drawable.ic_launcher_background)
                                            ))),
                            new ItemInfo("F1", 600, 600, 0, 185, 600, 414.289f,
                                    new ArrayList(
                                            Arrays.asList(
                                                    new ItemInfo.ViewItem("img1", 1,"M0,0.011c0,4.212,0,8.425,0,12.638C0,24.024,0,35.4,0,46.775C0,63.42,0,80.064,0,96.71c0,20.018,0,40.039,0,60.059\nc0,21.501,0,43.003,0,64.504c0,21.088,0,42.179,0,63.269c0,18.785,0,37.567,0,56.353c0,14.584,0,29.169,0,43.754\nc0,8.493,0,16.986,0,25.478c0,1.369,0,2.739,0,4.109c0,0.129,0.885,0.057,0.988,0.057c3.123,0,6.245,0,9.37,0\nc6.108,0,12.217,0,18.325,0c8.711,0,17.421,0,26.131,0c10.928,0,21.855,0,32.784,0c12.762,0,25.523,0,38.285,0\nc14.211,0,28.422,0,42.634,0c15.277,0,30.553,0,45.831,0c15.958,0,31.917,0,47.875,0c16.256,0,32.512,0,48.77,0\nc16.168,0,32.339,0,48.509,0c15.698,0,31.396,0,47.098,0c14.844,0,29.688,0,44.534,0c13.605,0,27.214,0,40.82,0\nc11.982,0,23.966,0,35.952,0c9.977,0,19.954,0,29.931,0c7.588,0,15.174,0,22.762,0c4.813,0,9.626,0,14.437,0\nc0.245,0,4.966,0.002,4.966-0.005c0-4.332,0-8.668,0-13c0-11.467,0-22.938,0-34.405c0-16.71,0-33.418,0-50.127\nc0-20.056,0-40.111,0-60.167c0-21.511,0-43.019,0-64.529c0-21.069,0-42.139,0-63.207c0-18.735,0-37.471,0-56.206\nc0-14.508,0-29.016,0-43.522c0-8.387,0-16.774,0-25.16c0-1.306,0-2.611,0-3.918c0-0.075-0.974-0.034-1.058-0.034\nc-3.17,0-6.34,0-9.512,0c-6.15,0-12.301,0-18.451,0c-8.745,0-17.493,0-26.238,0c-10.96,0-21.917,0-32.876,0\nc-12.786,0-25.571,0-38.359,0c-14.23,0-28.461,0-42.689,0c-15.29,0-30.58,0-45.868,0c-15.968,0-31.933,0-47.899,0\nc-16.258,0-32.514,0-48.773,0c-16.165,0-32.331,0-48.497,0c-15.688,0-31.378,0-47.067,0c-14.829,0-29.658,0-44.487,0\nc-13.585,0-27.169,0-40.755,0c-11.957,0-23.914,0-35.87,0c-9.944,0-19.889,0-29.833,0c-7.549,0-15.097,0-22.645,0\nc-4.768,0-9.536,0-14.305,0C3.211,0.011,1.605,0.011,0,0.011z", R.drawable.ic_launcher_background)
                                            )))

                    ))
            ),
            new SceneLayout(false, R.drawable.ic_launcher_background,
                    new ArrayList(Arrays.asList(
                            new GuidelineSpec("G0", Orientation.HORIZONTAL, 0.6f, "F0"),
                            new GuidelineSpec("G1", Orientation.VERTICAL, 0.5f, "F0")
                    )),
                    new ArrayList(Arrays.asList(
                            new ItemInfo("F0", new ArrayList(
                                    Arrays.asList(
                                            new ItemInfo.ViewItem("img0", 0, null, R.drawable.ic_launcher_background)
                                    )),
                                    new ItemInfo.Bounds("0", "0", "G0", "G1"),
                                    new ItemInfo.Insets(6, 3, 3, 7)
                            ),
                            new ItemInfo("F1", new ArrayList(
                                    Arrays.asList(
                                            new ItemInfo.ViewItem("img1", 0, null, R.drawable.ic_launcher_background)
                                    )),
                                    new ItemInfo.Bounds("G1", "0", "G0", "0"),
                                    new ItemInfo.Insets(7, 3, 3, 7)
                            ),
                            new ItemInfo("F2", new ArrayList(
                                    Arrays.asList(
                                            new ItemInfo.ViewItem("img2", 0, null, R.drawable.ic_launcher_background)
                                    )),
                                    new ItemInfo.Bounds("0", "G0", "0", "G1"),
                                    new ItemInfo.Insets(6, 4, 4, 7)
                            ),
                            new ItemInfo("F3", new ArrayList(
                                    Arrays.asList(
                                            new ItemInfo.ViewItem("img3", 0, null, R.drawable.ic_launcher_background)
                                    )),
                                    new ItemInfo.Bounds("G1", "G0", "0", "0"),
                                    new ItemInfo.Insets(7, 4, 4, 7)
                            )
                    ))
            ),
            new SceneLayout(false, R.drawable.ic_launcher_background,
                    new ArrayList(Arrays.asList(
                            new GuidelineSpec("G0", Orientation.HORIZONTAL, 0.6f, "F0"),
                            new GuidelineSpec("G1", Orientation.VERTICAL, 0.333f, "F0"),
                            new GuidelineSpec("G2", Orientation.VERTICAL, 0.666f, "F1"),
                            new GuidelineSpec("G3", Orientation.VERTICAL, 0.5f, "F3")
                    )),
                    new ArrayList(Arrays.asList(
                            new ItemInfo("F0", new ArrayList(
                                    Arrays.asList(
                                            new ItemInfo.ViewItem("img0", 0, null, R.drawable.ic_launcher_background)
                                    )),
                                    new ItemInfo.Bounds("0", "0", "G0", "G1"),
                                    new ItemInfo.Insets(6, 3, 3, 7)
                            ),
                            new ItemInfo("F1", new ArrayList(
                                    Arrays.asList(
                                            new ItemInfo.ViewItem("img1", 0, null, R.drawable.ic_launcher_background)
                                    )),
                                    new ItemInfo.Bounds("G1", "0", "G0", "G2"),
                                    new ItemInfo.Insets(7, 3, 3, 7)
                            ),
                            new ItemInfo("F2", new ArrayList(
                                    Arrays.asList(
                                            new ItemInfo.ViewItem("img2", 0, null, R.drawable.ic_launcher_background)
                                    )),
                                    new ItemInfo.Bounds("G2", "0", "G0", "0"),
                                    new ItemInfo.Insets(7, 3, 3, 7)
                            ),
                            new ItemInfo("F3", new ArrayList(
                                    Arrays.asList(
                                            new ItemInfo.ViewItem("img3", 0, null, R.drawable.ic_launcher_background)
                                    )),
                                    new ItemInfo.Bounds("0", "G0", "0", "G3"),
                                    new ItemInfo.Insets(6, 4, 4, 7)
                            ),
                            new ItemInfo("F4", new ArrayList(
                                    Arrays.asList(
                                            new ItemInfo.ViewItem("img4", 0, null, R.drawable.ic_launcher_background)
                                    )),
                                    new ItemInfo.Bounds("G3", "G0", "0", "0"),
                                    new ItemInfo.Insets(7, 4, 4, 7)
                            )
                    ))
            ),
            new SceneLayout(false, R.drawable.ic_launcher_background,
                    new ArrayList(Arrays.asList(
                            new GuidelineSpec("G0", Orientation.HORIZONTAL, 0.25f, "F0"),
                            new GuidelineSpec("G1", Orientation.VERTICAL, 0.333f, "F0"),
                            new GuidelineSpec("G2", Orientation.VERTICAL, 0.666f, "F1"),
                            new GuidelineSpec("G3", Orientation.VERTICAL, 0.5f, "F3"),
                            new GuidelineSpec("G4", Orientation.HORIZONTAL, 0.5f, "F5"),
                            new GuidelineSpec("G5", Orientation.HORIZONTAL, 0.75f, "F6")
                    )),
                    new ArrayList(Arrays.asList(
                            new ItemInfo("F0", new ArrayList(
                                    Arrays.asList(
                                            new ItemInfo.ViewItem("img0", 0, null, R.drawable.ic_launcher_background)
                                    )),
                                    new ItemInfo.Bounds("0", "0", "G0", "G1"),
                                    new ItemInfo.Insets(6, 3, 3, 7)
                            ),
                            new ItemInfo("F1", new ArrayList(
                                    Arrays.asList(
                                            new ItemInfo.ViewItem("img1", 0, null, R.drawable.ic_launcher_background)
                                    )),
                                    new ItemInfo.Bounds("G1", "0", "G0", "G2"),
                                    new ItemInfo.Insets(7, 3, 3, 7)
                            ),
                            new ItemInfo("F2", new ArrayList(
                                    Arrays.asList(
                                            new ItemInfo.ViewItem("img2", 0, null, R.drawable.ic_launcher_background)
                                    )),
                                    new ItemInfo.Bounds("G2", "0", "G0", "0"),
                                    new ItemInfo.Insets(7, 3, 3, 7)
                            ),
                            new ItemInfo("F3", new ArrayList(
                                    Arrays.asList(
                                            new ItemInfo.ViewItem("img3", 0, null, R.drawable.ic_launcher_background)
                                    )),
                                    new ItemInfo.Bounds("0", "G5", "0", "G3"),
                                    new ItemInfo.Insets(6, 4, 4, 7)
                            ),
                            new ItemInfo("F4", new ArrayList(
                                    Arrays.asList(
                                            new ItemInfo.ViewItem("img4", 0, null, R.drawable.ic_launcher_background)
                                    )),
                                    new ItemInfo.Bounds("G3", "G5", "0", "0"),
                                    new ItemInfo.Insets(7, 4, 4, 7)
                            ),
                            new ItemInfo("F5", new ArrayList(
                                    Arrays.asList(
                                            new ItemInfo.ViewItem("img5", 0, null, R.drawable.ic_launcher_background)
                                    )),
                                    new ItemInfo.Bounds("0", "G0", "G4", "0"),
                                    new ItemInfo.Insets(6, 4, 3, 7)
                            ),
                            new ItemInfo("F6", new ArrayList(
                                    Arrays.asList(
                                            new ItemInfo.ViewItem("img6", 0, null, R.drawable.ic_launcher_background)
                                    )),
                                    new ItemInfo.Bounds("0", "G4", "G5", "0"),
                                    new ItemInfo.Insets(6, 4, 3, 7)
                            )
                    ))
            ),
            new SceneLayout(false, R.drawable.ic_launcher_background,
                    new ArrayList(Arrays.asList(
                            new ItemInfo("F0", 600, 600, 0, 0, 300.041f, 300.041f,
                                    new ArrayList(
                                            Arrays.asList(
                                                    new ItemInfo.ViewItem("img0", 1,"M144,280.3c-7.3-22.2-5.6-47.1,4.8-68c9.5-19.2,25.8-34.8,45.5-43.3c20.8-9,44.7-9.9,66-2.4c15.5,5.5,29.4,15.2,39.9,27.8\n c0-26.5,0-53,0-79.4c0-26.5,0-53,0-79.5c0-6.6,0-13.2,0-19.7c0-3.3,0-6.6,0-9.9c0-1.6,0-3.1,0-4.7c0-0.5,0.1-0.8-0.4-0.8\n c-0.8,0-1.6,0-2.4,0c-13.1,0-26.3,0-39.4,0c-26.5,0-53,0-79.4,0c-26.5,0-53,0-79.5,0c-26.4,0-52.8,0-79.2,0c-3.3,0-6.6,0-9.8,0\n c-2.9,0-5.9,0.2-8.8-0.1C0.1,0.2-0.1,0.4,0,1.5c0.1,1.4,0.1,2.8,0.1,4.1c0,3.3,0,6.5,0,9.8c0,13.2,0,26.3,0,39.5c0,26.5,0,53,0,79.5\n c0,26.5,0,53,0,79.6c0,26.4,0,52.8,0,79.3c0,1.5,0,3,0,4.5c0,0.7,0,1.4,0,2.1c0,0.8,0,0.7,0.8,0.7c3.3,0,6.5,0,9.8,0\n c6.6,0,13.1,0,19.7,0c13.2,0,26.5,0,39.7,0c26.5,0,53,0,79.5,0c0.4,0,0.8,0,1.2,0C148.2,293.9,145.5,287.3,144,280.3\n C137.2,259.6,145.5,287.1,144,280.3z", R.drawable.ic_launcher_background)
                                            ))),
                            new ItemInfo("F1", 600, 600, 299.959f, 0, 300.042f, 300.041f,
                                    new ArrayList(
                                            Arrays.asList(
                                                    new ItemInfo.ViewItem("img1", 1,"M156.3,280.3c7.3-22.2,5.6-47.1-4.8-68c-9.5-19.2-25.8-34.8-45.5-43.3c-20.8-9-44.7-9.9-66-2.4\n c-15.5,5.5-29.4,15.2-39.9,27.8c0-26.5,0-53,0-79.4c0-26.5,0-53,0-79.5c0-6.6,0-13.2,0-19.7c0-3.3,0-6.6,0-9.9c0-1.6,0-3.1,0-4.7\n c0-0.1-0.2-1.1,0-1.1c0.6-0.1,1.3,0,2,0c13.1,0,26.2,0,39.3,0c26.5,0,53,0,79.4,0c26.4,0,52.7,0,79.1,0c26.4,0,52.8,0,79.2,0\n c3.3,0,6.6,0,9.8,0c3.1,0,6.4,0.3,9.5,0c0.6,0,1.7-0.4,1.7,0.4c0,1.2-0.1,2.4-0.1,3.6c0,3.3,0,6.5,0,9.8c0,13.2,0,26.3,0,39.5\n c0,26.4,0,52.8,0,79.2c0,26.5,0,53,0,79.4c0,26.4,0,52.9,0,79.3c0,1.6,0,3.1,0,4.7c0,0.7,0,1.4,0,2.1c0,0.5,0.2,1.6,0,2.1\n c-0.1,0.2-1.4,0-1.6,0c-0.8,0-1.6,0-2.4,0c-1.7,0-3.4,0-5.1,0c-6.6,0-13.1,0-19.7,0c-13.2,0-26.5,0-39.7,0c-26.5,0-53,0-79.5,0\n c-0.9,0-1.9,0-2.8,0C152.2,293.8,154.8,287.2,156.3,280.3C163.1,259.6,154.8,287.1,156.3,280.3z", R.drawable.ic_launcher_background)
                                            ))),
                            new ItemInfo("F2", 600, 600, 299.96f, 299.958f, 300.04f, 300.042f,
                                    new ArrayList(
                                            Arrays.asList(
                                                    new ItemInfo.ViewItem("img2", 1,"M0.6,138.3c4.7-3,9.3-6,13.8-9.2c9.3-6.3,18.5-12.8,27.5-19.6c11.8-8.8,23.3-17.8,34.5-27.3c12.1-10.3,23.9-21,35-32.4\n C121.9,39,131.8,27.6,140.2,15c3.2-4.8,6.2-9.7,8.8-14.9c2,0,4,0,6,0c13.1,0,26.3,0,39.4,0c12.2,0,24.4,0,36.6,0\n c10.4,0,20.8,0,31.2,0c7.8,0,15.5,0,23.3,0c4.3,0,8.6,0,12.9,0c0.2,0,1.5-0.2,1.7,0c0.2,0.2,0,1.5,0,1.7c0,4.3,0,8.6,0,12.9\n c0,7.8,0,15.5,0,23.3c0,10.4,0,20.8,0,31.2c0,12.2,0,24.4,0,36.6c0,13.1,0,26.3,0,39.4c0,13.2,0,26.5,0,39.7c0,12.5,0,25,0,37.5\n c0,10.9,0,21.8,0,32.8c0,8.5,0,17,0,25.5c0,5.2,0,10.5,0,15.7c0,1.1,0,2.3,0,3.4c0,0.5,0,0.4-0.4,0.4c-3.3,0-6.6,0-9.8,0\n c-7,0-13.9,0-20.9,0c-9.8,0-19.6,0-29.4,0c-11.8,0-23.6,0-35.4,0c-13,0-25.9,0-38.9,0c-13.3,0-26.6,0-39.9,0c-12.8,0-25.5,0-38.3,0\n c-11.4,0-22.8,0-34.2,0c-9.2,0-18.4,0-27.5,0c-6.1,0-12.3,0-18.4,0c-2.2,0-4.5,0-6.7,0c0-2.2,0-4.5,0-6.7c0-6.1,0-12.3,0-18.4\n c0-9.2,0-18.4,0-27.5c0-11.4,0-22.8,0-34.2c0-12.8,0-25.5,0-38.3c0-12.1,0-24.2,0-36.4C0.1,138.6,0.3,138.5,0.6,138.3z", R.drawable.ic_launcher_background)
                                            ))),
                            new ItemInfo("F3", 600, 600, 0, 299.958f, 300.04f, 300.042f,
                                    new ArrayList(Arrays.asList(
                                            new ItemInfo.ViewItem("img3", 1,"M299.7,138.3C278,124.4,257.1,109.1,237,93c-19.7-15.8-38.8-32.7-55.9-51.4c-8.2-9-15.9-18.5-22.6-28.8\n c-1.7-2.6-3.3-5.3-4.9-8c-0.7-1.3-1.5-2.6-2.1-4c-0.2-0.5-0.2-0.7-0.7-0.7c-0.4,0-0.8,0-1.2,0c-0.9,0-1.9,0-2.8,0\n c-6.6,0-13.3,0-19.9,0c-26.5,0-52.9,0-79.4,0c-13.1,0-26.3,0-39.4,0c-1.6,0-3.1,0-4.7,0c-0.6,0-1.2,0-1.8,0c-0.4,0-1-0.2-1.4,0\n c-0.4,0.1-0.1,1.8-0.1,2.1c0,1.7,0,3.4,0,5.1c0,6.6,0,13.1,0,19.7c0,26.4,0,52.8,0,79.3c0,26.4,0,52.7,0,79.1c0,26.5,0,53,0,79.5\n c0,6.6,0,13.2,0,19.9c0,3.3,0,6.6,0,9.8c0,1.4,0,2.9,0,4.3c0,0.2-0.1,1.4,0.1,1.4c0.7,0.2,1.6,0,2.3,0c13.1,0,26.3,0,39.4,0\n c26.5,0,53,0,79.5,0c26.5,0,53,0,79.5,0c26.3,0,52.7,0,79,0c6.4,0,12.9,0,19.3,0c0.5,0,0.7,0.2,0.7-0.4c0-0.4,0-0.7,0-1.1\n c0-0.7,0-1.5,0-2.2c0-1.6,0-3.3,0-4.9c0-3.3,0-6.5,0-9.8c0-13.1,0-26.2,0-39.3c0-26.4,0-52.8,0-79.2c0-4.2,0-8.4,0-12.7\n c0-2.1,0-4.2,0-6.3c0-1.1,0-2.1,0-3.2C299.9,140.3,300.2,138.8,299.7,138.3C295,135.3,299.9,138.5,299.7,138.3z", R.drawable.ic_launcher_background)
                                            ))),
                            new ItemInfo("F4", 600, 600, 139.298f, 161.447f, 321.404f, 277.107f,
                                    new ArrayList(Arrays.asList(
                                            new ItemInfo.ViewItem("img4", 1,"M274.5,11.3c-19.8-10.9-43.3-14.1-65.2-8.8c-18.9,4.6-36.1,15.4-48.5,30.4c-13-15.6-31.1-26.7-51-30.9\n   c-22.1-4.7-45.6-0.9-65,10.6C28.1,22.4,14.9,37.4,7.3,55.1c-8.6,20-9.6,43-2.8,63.7c2.8,12.5,9,24.1,16.1,34.7\n   c8.4,12.6,18.3,24,28.8,34.9c11.1,11.4,22.8,22.2,35,32.4c11.2,9.5,22.7,18.6,34.5,27.3c9,6.7,18.2,13.2,27.5,19.6\n   c4.6,3.1,9.2,6.2,13.8,9.2c0.7,0.4,0.6,0.3,1.3-0.1c1.7-1.1,3.5-2.2,5.2-3.4c7.4-4.9,14.8-9.9,22-15.1\n   c10.9-7.8,21.6-15.8,32.1-24.1c12.2-9.7,24.1-19.8,35.6-30.4c11.5-10.7,22.5-21.9,32.5-34.1c8.8-10.8,17-22.4,22.8-35.1\n   c1.3-2.8,2.4-5.7,3.4-8.6c1.1-3.3,1.9-6.6,2.9-9.9c3.3-11.2,4.4-23.1,3.2-34.7c-2-19.4-10.4-37.9-23.7-52.2\n   C290.6,22,282.9,16,274.5,11.3C261.4,4.1,302.4,26.8,274.5,11.3z", R.drawable.ic_launcher_background)
                                            )))
                    ))
            )
    ));

    /**
     * GuidelineSpec entries for CONSTRAINT scenes. The three-argument constructor never assigns
     * this field, so it stays null for FRAME scenes rather than holding an empty list.
     */
    ArrayList guidelines;

    /**
     * Returns the type fixed by whichever constructor ran: FRAME from the three-argument form,
     * CONSTRAINT from the four-argument form. Callers can use it to tell whether getGuidelines
     * holds anything.
     */
    public LayoutType getLayoutType() {
        return layoutType;
    }

    /**
     * Neither constructor here assigns LINEAR or CUSTOM_LINEAR, so a scene only holds those if
     * package code writes layoutType directly.
     */
    public enum LayoutType {
        FRAME, LINEAR, CUSTOM_LINEAR, CONSTRAINT
    }

    /**
     * Direction of each GuidelineSpec. In the catalogue, G0 of every constraint scene is
     * HORIZONTAL, as are G4 and G5 of scene 4. All the other guidelines are VERTICAL.
     */
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * Taken from the constructor argument; every catalogue scene passes false.
     */
    boolean animated;
    /**
     * Chosen by the constructor, not passed in. It only changes if package code assigns it.
     */
    LayoutType layoutType;
    /**
     * Drawable resource id. Every catalogue scene passes R.drawable.ic_launcher_background.
     */
    int iconRes;
    /**
     * ItemInfo entries in the order given. The list is stored as passed, not copied, so changes
     * made through getFrames alter the scene itself, and the shared static catalogue with it.
     */
    ArrayList frames;

    /**
     * Builds a FRAME scene. No guideline list is taken, so guidelines stays null. The catalogue
     * scenes built this way give each ItemInfo a name, seven numbers and its ViewItem list, with
     * no Bounds or Insets.
     */
    public SceneLayout(boolean animated, int iconRes, ArrayList<ItemInfo> frames) {
        this.animated = animated;
        // The resource id is stored unchecked; a value that names no drawable only fails where it
        // is later used.
        this.iconRes = iconRes;
        layoutType = LayoutType.FRAME;
        // Keeps the caller's list object itself; the catalogue builds a fresh ArrayList for each
        // scene, so scenes do not share frame lists.
        this.frames = frames;
    }

    /**
     * Plain int resource id, the same for every catalogue scene.
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     * Raw list of ItemInfo; callers cast each element.
     */
    public ArrayList getFrames() {
        return frames;
    }

    /**
     * Builds a CONSTRAINT scene. Nothing here checks that each GuidelineSpec's frame, or each
     * guideline named in a Bounds, appears in the other list. The catalogue keeps them matched: in
     * scene 3, G3 names "F3", and F3 and F4 are both bounded by "G3".
     */
    public SceneLayout(boolean animated, int iconRes, ArrayList<GuidelineSpec> guidelines, ArrayList<ItemInfo> frames) {
        this.animated = animated;
        this.iconRes = iconRes;
        // Set before the lists are stored. The value depends only on which constructor was called,
        // not on whether guidelines is empty.
        layoutType = LayoutType.CONSTRAINT;
        // Stored without copying, so GuidelineSpec objects changed later through their setters
        // change here too.
        this.guidelines = guidelines;
        this.frames = frames;
    }

    /**
     * False for every scene in the catalogue.
     */
    public boolean isAnimated() {
        return animated;
    }

    /**
     * Returns null for FRAME scenes, so callers should check getLayoutType or test for null before
     * iterating.
     */
    public ArrayList getGuidelines() {
        return guidelines;
    }

    /**
     * Describes one percentage guideline: its name, orientation, position and the frame it belongs
     * to, with names turned into numbers. The fields from sourceColumnFrames to guideline are not
     * set by the constructor and read as null until their setters run.
     */
    public static class GuidelineSpec{
        /**
         * Numeric id built from the guideline name. For names like "G2" it gives 100002, keeping
         * guide ids clear of frame ids, which start at 1000.
         */
        int guideId;
        /**
         * Stored as passed; a null orientation is not rejected here.
         */
        Orientation orientation;
        /**
         * A fraction, not a whole percent. Catalogue values run from 0.25 to 0.75, and 0.333f and
         * 0.666f sit just below one third and two thirds.
         */
        float percent;
        /**
         * Frame number plus 1000, e.g. "F5" gives 1005. It stays below every guide id of a
         * non-negative "G" number as long as the frame number is under 99000. "F99000" would give
         * 100000, the same as "G0".
         */
        int frameId;
        /**
         * These four lists hold whatever their setters pass, stored without copying. Only
         * setSourceFrames declares an element type (Integer).
         */
        ArrayList sourceColumnFrames;
        ArrayList targetColumnFrames;
        /**
         * When set through setSourceFrames, this holds Integer ids.
         */
        ArrayList sourceFrames;
        ArrayList targetFrames;
        /**
         * Uses GuideController, a type this class only stores and hands back.
         */
        GuideController constraintRef;
        /**
         * A ConstraintLayout Guideline view attached after construction through setGuideline.
         */
        Guideline guideline;

        /**
         * Parses both names at once. Because replace removes every 'F', "F12" gives 1012 and "FF1"
         * gives 1001. A frame string with other letters left over makes parseInt throw
         * NumberFormatException, and a null name throws on replace, so no spec is made.
         */
        public GuidelineSpec(String guideId, Orientation orientation, float percent, String frame){
            // Going through the setter applies the same "G" parsing that setGuideId uses later.
            setGuideId(guideId);
            // Orientation and percent are stored without any check that they agree.
            this.orientation = orientation;
            // Not range-checked; a value outside 0 to 1 is kept as given.
            this.percent = percent;
            // "F<n>" becomes n + 1000
            this.frameId = Integer.parseInt(frame.replace("F","")) + 1000;
        }

        /**
         * Null until setSourceFrames runs.
         */
        public ArrayList getSourceFrames() {
            return sourceFrames;
        }

        /**
         * Null until setTargetFrames runs. The list is raw.
         */
        public ArrayList getTargetFrames() {
            return targetFrames;
        }

        /**
         * Returns the stored view, or null before setGuideline.
         */
        public Guideline getGuideline() {
            return guideline;
        }

        /**
         * Returns the numeric id, not the "G" name, which is not kept. Subtract 100000 to get n
         * back, e.g. 100003 for "G3".
         */
        public int getGuideId() {
            return guideId;
        }

        /**
         * Null until setSourceColumnFrames runs.
         */
        public ArrayList getSourceColumnFrames() {
            // Returns the stored list itself, so edits to it show up in this spec.
            return sourceColumnFrames;
        }

        /**
         * As given to the constructor.
         */
        public Orientation getOrientation() {
            return orientation;
        }

        /**
         * The fraction as given, e.g. 0.5f for G1 in scene 2.
         */
        public float getPercent() {
            return percent;
        }

        /**
         * Numeric frame id; subtract 1000 to get n back from "F<n>". Matching a frame by id means
         * using the same rule on its "F" name.
         */
        public int getFrameId() {
            return frameId;
        }

        /**
         * Null until setTargetColumnFrames runs.
         */
        public ArrayList getTargetColumnFrames() {
            // Returns the stored list itself, not a copy.
            return targetColumnFrames;
        }

        /**
         * Null until setConstraintRef runs.
         */
        public GuideController getConstraintRef() {
            return constraintRef;
        }

        /**
         * Replaces any earlier list rather than appending to it.
         */
        public void setSourceFrames(ArrayList<Integer> frameIds) {
            // Keeps the caller's list, so later changes the caller makes to it are visible through
            // getSourceFrames.
            sourceFrames = frameIds;
        }

        /**
         * Takes a raw list, unlike setSourceFrames, so element types are not checked.
         */
        public void setTargetFrames(ArrayList targetFrames) {
            this.targetFrames = targetFrames;
        }

        /**
         * Replaces any earlier view. Passing null clears it.
         */
        public void setGuideline(Guideline guideline) {
            this.guideline = guideline;
        }

        // "G<n>" becomes n + 100000
        public void setGuideId(String guideId) {
            // Because replace drops every 'G', "G10" gives 100010 and "GG3" gives 100003, while
            // "G-1" gives 99999. Non-digits left over make parseInt throw NumberFormatException,
            // which leaves guideId unchanged.
            this.guideId = Integer.parseInt(guideId.replace("G","")) + 100000;
        }

        /**
         * Replaces any earlier list; the argument is stored as passed.
         */
        public void setSourceColumnFrames(ArrayList sourceColumnFrames) {
            this.sourceColumnFrames = sourceColumnFrames;
        }

        /**
         * Replaces any earlier list; the argument is stored as passed.
         */
        public void setTargetColumnFrames(ArrayList targetColumnFrames) {
            this.targetColumnFrames = targetColumnFrames;
        }

        /**
         * Stores the reference only. Passing null clears it.
         */
        public void setConstraintRef(GuideController constraintRef) {
            this.constraintRef = constraintRef;
        }
    }
}
