/*
 * Maps a position number to a GPUImage filter, and through FilterAdjuster maps a 0..100 slider
 * value onto one parameter of that filter. showDialog builds the filter and hands it straight to
 * the listener. The blend positions and the lookup position decode a drawable resource as their
 * second image. FilterAdjuster picks one setter by the filter's runtime type when it is created.
 * Each later adjust call turns the percent into a fraction, then into that parameter's range.
 */
package com.velmeren.carphotoframesmaker.Filter_Class;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.velmeren.carphotoframesmaker.R;

import jp.co.cyberagent.android.gpuimage.*;

public class GPUImageFilterTools {

    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(GPUImageFilter filter);
    }

    // position follows Image_set_frame.NAME
    public static void showDialog(int position, Context context, OnGpuImageFilterChosenListener listener) {
        // No dialog is shown here: the listener is called at once, on the calling thread, with a
        // newly built filter. Each call creates a new filter object, so earlier adjustments do not
        // carry over.
        listener.onGpuImageFilterChosenListener(create(position, context));
    }

    /**
     * The values given to constructors here are starting points. A FilterAdjuster made for the
     * returned filter can later move the one parameter it knows.
     */
    private static GPUImageFilter create(int position, Context context) {
        switch (position) {
            case 0: return new GPUImageContrastFilter(2.0f);
            case 1: return new GPUImageColorInvertFilter();
            case 2: return new GPUImagePixelationFilter();
            case 3: return new GPUImageHueFilter(90.0f);
            case 4: return new GPUImageGammaFilter(2.0f);
            case 5: return new GPUImageBrightnessFilter(0.3f);
            case 6: return new GPUImageSepiaFilter();
            case 7: return new GPUImageGrayscaleFilter();
            case 8: return new GPUImageSharpenFilter(2.0f);
            case 9: return new GPUImageSobelEdgeDetection();
            // The kernel rows read 0 -1 0, -1 5 -1, 0 -1 0. The weights sum to 1, so flat areas
            // keep their value while differences from neighbours are amplified, which sharpens the
            // image.
            case 10: return new GPUImage3x3ConvolutionFilter(new float[]{0, -1, 0, -1, 5, -1, 0, -1, 0});
            case 11: return new GPUImageEmbossFilter();
            case 12: return new GPUImagePosterizeFilter();
            case 13:
                // Group members run in the order they are added: contrast raised to 1.5, then
                // directional Sobel edges, then grayscale.
                GPUImageFilterGroup group = new GPUImageFilterGroup();
                group.addFilter(new GPUImageContrastFilter(1.5f));
                group.addFilter(new GPUImageDirectionalSobelEdgeDetectionFilter());
                group.addFilter(new GPUImageGrayscaleFilter());
                return group;
            case 14: return new GPUImageSaturationFilter(1.5f);
            case 15: return new GPUImageExposureFilter(0.5f);
            case 16: return new GPUImageHighlightShadowFilter(0.3f, 1.0f);
            case 17: return new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
            case 18: return new GPUImageOpacityFilter(0.8f);
            case 19: return new GPUImageRGBFilter(1.0f, 0.8f, 0.8f);
            case 20: return new GPUImageWhiteBalanceFilter(6000.0f, 0.0f);
            // Centre (0.5, 0.5) in the image's 0..1 coordinates, black colour, with the fade
            // running from start 0.3 to end 0.75.
            case 21: return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0, 0, 0}, 0.3f, 0.75f);
            // Positions 22 to 45 are two-input blends, and each gets the filter_blend drawable as
            // its second input through blend.
            case 22: return blend(context, new GPUImageDifferenceBlendFilter());
            case 23: return blend(context, new GPUImageSourceOverBlendFilter());
            case 24: return blend(context, new GPUImageColorBurnBlendFilter());
            case 25: return blend(context, new GPUImageColorDodgeBlendFilter());
            case 26: return blend(context, new GPUImageDarkenBlendFilter());
            case 27: return blend(context, new GPUImageDissolveBlendFilter());
            case 28: return blend(context, new GPUImageExclusionBlendFilter());
            case 29: return blend(context, new GPUImageHardLightBlendFilter());
            case 30: return blend(context, new GPUImageLightenBlendFilter());
            case 31: return blend(context, new GPUImageAddBlendFilter());
            case 32: return blend(context, new GPUImageDivideBlendFilter());
            case 33: return blend(context, new GPUImageMultiplyBlendFilter());
            case 34: return blend(context, new GPUImageOverlayBlendFilter());
            case 35: return blend(context, new GPUImageScreenBlendFilter());
            case 36: return blend(context, new GPUImageAlphaBlendFilter());
            case 37: return blend(context, new GPUImageColorBlendFilter());
            case 38: return blend(context, new GPUImageHueBlendFilter());
            case 39: return blend(context, new GPUImageSaturationBlendFilter());
            case 40: return blend(context, new GPUImageLuminosityBlendFilter());
            case 41: return blend(context, new GPUImageLinearBurnBlendFilter());
            case 42: return blend(context, new GPUImageSoftLightBlendFilter());
            case 43: return blend(context, new GPUImageSubtractBlendFilter());
            case 44: return blend(context, new GPUImageChromaKeyBlendFilter());
            case 45: return blend(context, new GPUImageNormalBlendFilter());
            case 46:
                GPUImageLookupFilter lookup = new GPUImageLookupFilter();
                // The lookup filter takes its colour table from the filter_lookup drawable,
                // decoded on every call.
                lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_lookup));
                return lookup;
            case 47: return new GPUImageGaussianBlurFilter();
            case 48: return new GPUImageCrosshatchFilter();
            case 49: return new GPUImageBoxBlurFilter();
            case 50: return new GPUImageCGAColorspaceFilter();
            case 51: return new GPUImageDilationFilter();
            case 52: return new GPUImageKuwaharaFilter();
            case 53: return new GPUImageRGBDilationFilter();
            case 54: return new GPUImageSketchFilter();
            case 55: return new GPUImageToonFilter();
            case 56: return new GPUImageSmoothToonFilter();
            case 57: return new GPUImageBulgeDistortionFilter();
            case 58: return new GPUImageGlassSphereFilter();
            case 59: return new GPUImageHazeFilter();
            case 60: return new GPUImageLaplacianFilter();
            case 61: return new GPUImageNonMaximumSuppressionFilter();
            case 62: return new GPUImageSphereRefractionFilter();
            case 63: return new GPUImageSwirlFilter();
            case 64: return new GPUImageWeakPixelInclusionFilter();
            case 65: return new GPUImageFalseColorFilter();
            case 66: return new GPUImageColorBalanceFilter();
            case 67:
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                // Min 0, middle 1.5 and max 1. FilterAdjuster later changes only the middle value.
                levels.setMin(0.0f, 1.5f, 1.0f);
                return levels;
            case 68: return new GPUImageBilateralFilter();
            // Any other position, including negative ones, gets the base GPUImageFilter. That type
            // matches none of setterFor's checks, so it cannot be adjusted.
            default: return new GPUImageFilter();
        }
    }

    private static GPUImageFilter blend(Context context, GPUImageTwoInputFilter filter) {
        // The resource is decoded on every call, so each blend filter built gets its own bitmap.
        filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.filter_blend));
        return filter;
    }

    public static class FilterAdjuster {

        private interface Setter {
            void set(float p);
        }

        /**
         * null when the filter's type has no entry in setterFor. canAdjust then reports false and
         * adjust does nothing.
         */
        private final Setter setter;

        public FilterAdjuster(GPUImageFilter filter) {
            setter = setterFor(filter);
        }

        public boolean canAdjust() {
            return setter != null;
        }

        // percent 0..100
        public void adjust(int percent) {
            if (setter != null) {
                // Percent becomes a 0..1 fraction. Values outside 0..100 are not clamped, so 150
                // gives 1.5 and, for contrast, a value of 3.
                setter.set(percent / 100f);
            }
        }

        private static float range(float p, float start, float end) {
            // A linear map of p from 0..1 onto start..end: p 0.25 on -1..1 gives -0.5, and p 0.5
            // always gives the midpoint.
            return start + (end - start) * p;
        }

        /**
         * Checks run top to bottom and the first instanceof match wins. A filter whose type
         * extends a type listed earlier gets that earlier setter. Each lambda captures f and
         * changes that same filter in place whenever adjust runs.
         */
        private static Setter setterFor(final GPUImageFilter f) {
            // 50% gives contrast 1, the midpoint of 0..2.
            if (f instanceof GPUImageContrastFilter) return p -> ((GPUImageContrastFilter) f).setContrast(range(p, 0, 2));
            if (f instanceof GPUImageGammaFilter) return p -> ((GPUImageGammaFilter) f).setGamma(range(p, 0, 3));
            if (f instanceof GPUImageBrightnessFilter) return p -> ((GPUImageBrightnessFilter) f).setBrightness(range(p, -1, 1));
            if (f instanceof GPUImageSharpenFilter) return p -> ((GPUImageSharpenFilter) f).setSharpness(range(p, -4, 4));
            if (f instanceof GPUImageHueFilter) return p -> ((GPUImageHueFilter) f).setHue(range(p, 0, 360));
            if (f instanceof GPUImageSaturationFilter) return p -> ((GPUImageSaturationFilter) f).setSaturation(range(p, 0, 2));
            if (f instanceof GPUImageExposureFilter) return p -> ((GPUImageExposureFilter) f).setExposure(range(p, -10, 10));
            // Pixel size runs from 1 to 100, so 50% gives 50.5.
            if (f instanceof GPUImagePixelationFilter) return p -> ((GPUImagePixelationFilter) f).setPixel(range(p, 1, 100));
            // The cast truncates: 50% gives 25.5 and so 25 colour levels, and 0% gives 1.
            if (f instanceof GPUImagePosterizeFilter) return p -> ((GPUImagePosterizeFilter) f).setColorLevels((int) range(p, 1, 50));
            // Only shadows move, from 0 to 1. The highlights value given at creation stays.
            if (f instanceof GPUImageHighlightShadowFilter) return p -> ((GPUImageHighlightShadowFilter) f).setShadows(p);
            if (f instanceof GPUImageMonochromeFilter) return p -> ((GPUImageMonochromeFilter) f).setIntensity(p);
            if (f instanceof GPUImageOpacityFilter) return p -> ((GPUImageOpacityFilter) f).setOpacity(p);
            // Only red moves, from 0 to 2. Green and blue keep their creation values.
            if (f instanceof GPUImageRGBFilter) return p -> ((GPUImageRGBFilter) f).setRed(range(p, 0, 2));
            // Temperature runs from 2000 to 8000, so 50% gives 5000.
            if (f instanceof GPUImageWhiteBalanceFilter) return p -> ((GPUImageWhiteBalanceFilter) f).setTemperature(range(p, 2000, 8000));
            // Only the vignette start moves, from 0 to 1. The centre, colour and end stay as
            // created.
            if (f instanceof GPUImageVignetteFilter) return p -> ((GPUImageVignetteFilter) f).setVignetteStart(p);
            if (f instanceof GPUImageColorMatrixFilter) return p -> ((GPUImageColorMatrixFilter) f).setIntensity(p);
            if (f instanceof GPUImageSobelEdgeDetection) return p -> ((GPUImageSobelEdgeDetection) f).setLineSize(range(p, 0, 5));
            if (f instanceof GPUImageEmbossFilter) return p -> ((GPUImageEmbossFilter) f).setIntensity(range(p, 0, 4));
            if (f instanceof GPUImageMixBlendFilter) return p -> ((GPUImageMixBlendFilter) f).setMix(p);
            if (f instanceof GPUImageChromaKeyBlendFilter) return p -> ((GPUImageChromaKeyBlendFilter) f).setThresholdSensitivity(p);
            if (f instanceof GPUImageLookupFilter) return p -> ((GPUImageLookupFilter) f).setIntensity(p);
            if (f instanceof GPUImageGaussianBlurFilter) return p -> ((GPUImageGaussianBlurFilter) f).setBlurSize(range(p, 0, 2));
            if (f instanceof GPUImageBoxBlurFilter) return p -> ((GPUImageBoxBlurFilter) f).setBlurSize(range(p, 0, 2));
            if (f instanceof GPUImageCrosshatchFilter) return p -> ((GPUImageCrosshatchFilter) f).setCrossHatchSpacing(range(p, 0.01f, 0.06f));
            // The radius is truncated to an int between 1 and 10, so 50% gives 5.5 and then 5.
            if (f instanceof GPUImageKuwaharaFilter) return p -> ((GPUImageKuwaharaFilter) f).setRadius((int) range(p, 1, 10));
            if (f instanceof GPUImageToonFilter) return p -> ((GPUImageToonFilter) f).setThreshold(p);
            if (f instanceof GPUImageSmoothToonFilter) return p -> ((GPUImageSmoothToonFilter) f).setBlurSize(range(p, 0, 2));
            if (f instanceof GPUImageBulgeDistortionFilter) return p -> ((GPUImageBulgeDistortionFilter) f).setScale(range(p, -1, 1));
            if (f instanceof GPUImageGlassSphereFilter) return p -> ((GPUImageGlassSphereFilter) f).setRadius(p);
            if (f instanceof GPUImageSphereRefractionFilter) return p -> ((GPUImageSphereRefractionFilter) f).setRadius(p);
            if (f instanceof GPUImageSwirlFilter) return p -> ((GPUImageSwirlFilter) f).setAngle(range(p, 0, 2));
            // Distance runs from -0.3 to 0.3, so 50% gives 0.
            if (f instanceof GPUImageHazeFilter) return p -> ((GPUImageHazeFilter) f).setDistance(range(p, -0.3f, 0.3f));
            // Keeps min 0 and max 1 and moves only the middle value, from 0.1 to 3.
            if (f instanceof GPUImageLevelsFilter) return p -> ((GPUImageLevelsFilter) f).setMin(0, range(p, 0.1f, 3), 1);
            if (f instanceof GPUImageBilateralFilter) return p -> ((GPUImageBilateralFilter) f).setDistanceNormalizationFactor(range(p, 0, 15));
            return null;
        }
    }
}
