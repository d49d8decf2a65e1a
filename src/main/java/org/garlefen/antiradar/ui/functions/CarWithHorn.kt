/*
 * Places the Horn composable over a car drawable at a point given in the drawable's original pixel
 * coordinates, scaled to whatever width the image receives. Each variant derives a scale factor
 * from the available width divided by the original width, gives the image the height that keeps
 * its aspect ratio, and offsets Horn to the scaled point. The BoxWithConstraints-based variants
 * learn Horn's size only through onGloballyPositioned state, so anything that depends on that size
 * applies one recomposition after the first layout. The Layout variant measures Horn and centers
 * it in a single pass. The debug variant also draws markers and logs taps converted back to
 * original coordinates.
 */
package org.garlefen.antiradar.ui.functions

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.garlefen.antiradar.R
import org.garlefen.antiradar.viewmodel.MainViewModel
import timber.log.Timber

/**
 * Centers Horn on the scaled target point by subtracting half of Horn's measured size from the
 * offset. hornSize starts at zero, so on the first frame Horn's top-left corner sits on the
 * target. Once onGloballyPositioned reports the size, the state write triggers recomposition and
 * Horn moves up and left by half its width and height.
 */
@Composable
fun CarImageWithHornCentered(
    viewModel: MainViewModel,
    modifier: Modifier = Modifier,
    hornAbsoluteX: Int = 1180,
    hornAbsoluteY: Int = 705,
    originalImageWidth: Int = 615,
    originalImageHeight: Int = 510
) {
    // Состояние для размера Horn
    var hornSize by remember { mutableStateOf(IntSize.Zero) }

    val lastHornSize = remember { mutableStateOf(IntSize.Zero) }


    BoxWithConstraints(modifier = modifier) {
        val availableWidth = maxWidth
        // scaleFactor turns original image pixels into dp and needs a bounded maxWidth. For
        // example, maxWidth 360.dp with originalImageWidth 600 gives 0.6, so an x of 500 lands at
        // 300.dp.
        val scaleFactor = availableWidth.value / originalImageWidth

        // Высота изображения
        val imageHeight = (originalImageHeight * scaleFactor).dp


        // density converts Horn's pixel size to dp so it can be subtracted from the dp offsets.
        val density = LocalDensity.current

        // The scaled height lets the FillBounds image keep the original aspect ratio, and Horn's
        // offsets count from this Box's top-left corner.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(imageHeight)
        ) {
            // Изображение машины
            Image(
                painter = painterResource(id = R.drawable.ic_empty),
                contentDescription = "Машина",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // Horn центрируется в заданной точке
            Horn(
                viewModel,
                Modifier.onGloballyPositioned { coordinates ->
                    hornSize = coordinates.size
                }.offset(
                    x = (hornAbsoluteX * scaleFactor).dp - with(density) { hornSize.width.toDp() } / 2f,
                    y = (hornAbsoluteY * scaleFactor).dp - with(density) { hornSize.height.toDp() } / 2f,
                ),


                widthFraction = 0.15f
            )
        }
    }
}

/**
 * Does the same placement in one custom measure pass, working in pixels rather than dp, so Horn is
 * centered from the first frame without any size state. The content order matters: measurables[0]
 * must be the image and measurables[1] must be Horn.
 */
@Composable
fun CarImageWithHornLayoutCentered(
    viewModel: MainViewModel,
    modifier: Modifier = Modifier,
    hornAbsoluteX: Int = 972,
    hornAbsoluteY: Int = 504,
    originalImageWidth: Int = 2460,
    originalImageHeight: Int = 2460
) {
    Layout(
        content = {
            // Изображение машины
            Image(
                painter = painterResource(id = R.drawable.ic_empty),
                contentDescription = "Машина",
                contentScale = ContentScale.FillWidth
            )

            // Horn
            Horn(viewModel, Modifier, widthFraction = 0.15f)
        },
        modifier = modifier
    ) { measurables, constraints ->
        // Измеряем изображение
        val imagePlaceable = measurables[0].measure(constraints)
        // Измеряем Horn
        val hornPlaceable = measurables[1].measure(Constraints())

        // Масштабируем координаты под текущий размер
        val scale = imagePlaceable.width.toFloat() / originalImageWidth

        // Центрируем Horn
        val centeredX = (hornAbsoluteX * scale).toInt() - (hornPlaceable.width / 2)
        // For example, an image measured at 1230px wide with originalImageWidth 2460 gives scale
        // 0.5, so hornAbsoluteX 972 becomes 486 and a 100px-wide Horn gets centeredX 436. toInt
        // truncation and integer halving can shift Horn by up to a pixel.
        val centeredY = (hornAbsoluteY * scale).toInt() - (hornPlaceable.height / 2)

        // The layout reports the image's size, so Horn can extend past it without changing that
        // size. Horn was measured with unbounded Constraints(), so its size does not follow the
        // incoming constraints. place() does not mirror positions in right-to-left layouts.
        layout(imagePlaceable.width, imagePlaceable.height) {
            // Размещаем изображение
            imagePlaceable.place(0, 0)
            // Размещаем Horn из центра
            hornPlaceable.place(centeredX, centeredY)
        }
    }
}

/**
 * Draws Horn with its top-left corner at the target rather than centered. It adds a red dot at the
 * target, a translucent green box where a centered Horn would sit, a blue dot at the last tap, and
 * a legend showing the scale and Horn's size.
 */
@Composable
fun CarImageWithHornDebugSizes(
    viewModel: MainViewModel,
    modifier: Modifier = Modifier,
    hornAbsoluteX: Int = 972,
    hornAbsoluteY: Int = 504,
    originalImageWidth: Int = 2460,
    originalImageHeight: Int = 2460
) {
    // Состояние для размера Horn
    var hornSize by remember { mutableStateOf(IntSize.Zero) }

    // Состояние для позиции клика
    var clickPosition by remember { mutableStateOf<Offset?>(null) }

    val density = LocalDensity.current

    BoxWithConstraints(modifier = modifier) {
        val availableWidth = maxWidth
        // Uses the same dp-per-original-pixel scale as the centered variant, and imageHeight
        // follows it to keep the aspect ratio.
        val scaleFactor = availableWidth.value / originalImageWidth
        val imageHeight = (originalImageHeight * scaleFactor).dp

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(imageHeight)
                .pointerInput(Unit) {
                    // Tap offsets arrive in pixels. Their dp values divided by scaleFactor map
                    // them back into the original image's coordinates, so a tap at 300.dp with
                    // scale 0.6 logs x 500, which can be passed as hornAbsoluteX. hornSize is read
                    // when the tap happens, so the log shows the latest measured size.
                    detectTapGestures(
                        onTap = { offset ->
                            clickPosition = offset
                            // Конвертируем в оригинальные координаты
                            val originalX = (offset.x.toDp().value / scaleFactor).toInt()
                            val originalY = (offset.y.toDp().value / scaleFactor).toInt()
                            Timber.d("Click absolute: x=$originalX, y=$originalY")
                            Timber.d("Horn size: ${hornSize.width}x${hornSize.height} px")
                            Timber.d("Horn size: ${with(density) { hornSize.width.toDp() }}x${with(density) { hornSize.height.toDp() }} dp")
                        }
                    )
                }
        ) {
            // hornX and hornY are dp amounts kept as Float and turned into Dp with .dp wherever
            // they are used.
            val hornX = (hornAbsoluteX * scaleFactor)
            val hornY = (hornAbsoluteY * scaleFactor)

            // Изображение машины
            Image(
                painter = painterResource(id = R.drawable.ic_empty),
                contentDescription = "Машина",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // Метка в предполагаемой позиции Horn
            Box(
                modifier = Modifier
                    .offset(x = hornX.dp, y = hornY.dp)
                    .size(4.dp)
                    .background(Color.Red, CircleShape)
            )

            // Horn в позиции целевой точки
            Horn(
                viewModel,
                modifier = Modifier
                    .onGloballyPositioned { coordinates ->
                        hornSize = coordinates.size
                    }
                    .offset(
                        x = hornX.dp,
                        y = hornY.dp
                    ),
                widthFraction = 0.15f
            )

            // Визуализация области Horn (только для отладки)
            if (hornSize != IntSize.Zero) {
                // Appears only after Horn has been measured. It spans Horn's size centered on the
                // target, using the same formula as CarImageWithHornCentered, so comparing it with
                // the drawn Horn shows the half-size shift that centering applies.
                Box(
                    modifier = Modifier
                        .offset(
                            x = hornX.dp - with(density) { hornSize.width.toDp() } / 2f,
                            y = hornY.dp - with(density) { hornSize.height.toDp() } / 2f,
                        )
                        .size(
                            width = with(density) { hornSize.width.toDp() },
                            height = with(density) { hornSize.height.toDp() },
                        )
                        .background(Color.Green.copy(alpha = 0.3f))
                )
            }

            // Метка в позиции клика
            clickPosition?.let { clickPos ->
                Box(
                    modifier = Modifier
                        .offset(
                            x = with(density) { clickPos.x.toDp() },
                            y = with(density) { clickPos.y.toDp() }
                        )
                        .size(6.dp)
                        .background(Color.Blue, CircleShape)
                )
            }

            // Легенда
            Column(
                modifier = Modifier
                    .padding(8.dp)
                    .background(Color.Black.copy(alpha = 0.8f), RoundedCornerShape(4.dp))
                    .padding(4.dp)
            ) {
                // String.format uses the default locale, so the decimal separator may be a comma.
                Text(
                    text = "Scale: ${String.format("%.3f", scaleFactor)}",
                    color = Color.White,
                    fontSize = 10.sp
                )
                Text(
                    text = "Horn: ${hornSize.width}x${hornSize.height}px",
                    color = Color.White,
                    fontSize = 10.sp
                )
                Text(
                    text = "Red dot: target point",
                    color = Color.Red,
                    fontSize = 10.sp
                )
                Text(
                    text = "Green box: centered Horn",
                    color = Color.Green,
                    fontSize = 10.sp
                )
                Text(
                    text = "Blue dot: click point",
                    color = Color.Blue,
                    fontSize = 10.sp
                )
            }
        }
    }
}

/**
 * Вариант с ручной компенсацией смещения Horn по X и Y
 */
@Composable
fun CarImageWithHornManualOffset(
    viewModel: MainViewModel,
    modifier: Modifier = Modifier,
    hornAbsoluteX: Int = 972,
    hornAbsoluteY: Int = 504,
    originalImageWidth: Int = 2460,
    originalImageHeight: Int = 2460,
    offsetXCompensation: Dp = (0).dp,
    offsetYCompensation: Dp = (0).dp
) {
    // Horn's top-left corner goes to the scaled target plus the compensation values. With the zero
    // defaults this matches the uncentered Horn of the debug variant, so centering needs
    // compensations of minus half Horn's size, for example -40.dp and -25.dp for an 80 by 50 dp
    // Horn.
    BoxWithConstraints(modifier = modifier) {
        val availableWidth = maxWidth
        val scaleFactor = availableWidth.value / originalImageWidth
        val imageHeight = (originalImageHeight * scaleFactor).dp

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(imageHeight)
        ) {
            // Изображение машины
            Image(
                painter = painterResource(id = R.drawable.ic_empty),
                contentDescription = "Машина",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            // Horn со смещением и ручной компенсацией
            Horn(
                viewModel,
                modifier = Modifier.offset(
                    x = (hornAbsoluteX * scaleFactor).dp + offsetXCompensation,
                    y = (hornAbsoluteY * scaleFactor).dp + offsetYCompensation,
                ),
                widthFraction = 0.15f
            )
        }
    }
}
