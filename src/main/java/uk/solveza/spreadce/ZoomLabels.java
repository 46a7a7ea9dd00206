/*
 * Provides the localized title, percentage label and range error text for a zoom dialog, each
 * array holding 21 entries in one shared language order.
 */
package uk.solveza.spreadce;

class ZoomLabels {
static final String[] titles={"Zoom", "Zoom", "缩放", "顯示比例", "Lupa", "Zoom", "Zoom", "Zoom", "Zoomaa", "Zoom", "Nagyítás", "Zoom", 
"ズーム", "확대/축소", "Zoomen", "Zoom", "Powiększenie", "Panoramare", "Масштаб", "Zooma", "Yakınlaştır"}; 

/**
 * labels[i] and errorMessages[i] must stay in the language of titles[i]; a new language needs an
 * entry at the same position in all three arrays.
 */
static final String[] labels={"Percent:", "Por cento:", "百分比:", "縮放比例:", "Procenta:", "Procent:", "Benutzerdefiniert:", "Porcentaje:", "Prosentti:", 
"Pourcentage:", "Százalék:", "Percento:", "パーセンテージ：", "백분율:", "Percent:", "Prosent:", "Procentowe:", "Procent:", "Проценты:", "Procent:", "Yüzde:"}; 

/**
 * Indices 2 and 3 hold the English text; every message cites the range 10 to 400, so changing that
 * limit means editing all 21 strings.
 */
static final String[] errorMessages={
"Zoom percent must be between 10 and 400", "Zoom por cento deve estar entre 10 e 400", "Zoom percent must be between 10 and 400", 
"Zoom percent must be between 10 and 400", "Lupa procenta musí být od 10 do 400", "Zoom procent skal være mellem 10 og 400", 
"Zoom-Prozentsatz muß zwischen 10 und 400 liegen", "El porcentaje de zoom debe estar entre 10 y 400", "Zoomaa prosentti on oltava 10 - 400", 
"Le facteur de zoom doit être compris entre 10 et 400", "Százalék 10 és 400 között lehet", "Zoom percento deve essere fra 10 e 400", 
"ズームのサイズは 10 から 400 までの間です", "확대/축소 백분율 10에서 400 사이여야 합니다", "Het zoompercentage moet liggen tussen 10 en 400", 
"Zoom prosent må være mellom 10 og 400", "Powiększenie procentowe musi zawierać się między 10 i 400", "Panoramare procent trebuie să fie între 10 şi 400", 
"Масштаб Проценты должно быть от 10 до 400", "Zooma procent måste vara mellan 10 och 400", "Yakınlaştır yüzde 10 ile 400 arasında olmalıdır"}; 
}
