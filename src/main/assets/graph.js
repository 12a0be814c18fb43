// Shared by pie.html, line.html and bar.html: shows the title from the page's JsClass, draws the
// graph of type ('Pie', 'Line' or 'Bar') from data with Chart.js 1.x, and lists the legend from
// JsClass.getListData(), each entry's text taken from its legendKey.
function drawGraph(type, data, legendKey, options) {
    document.getElementById('title').textContent = JsClass.getTitle();
    new Chart(document.getElementById('chart').getContext('2d'))[type](data, options);

    var legend = document.getElementById('legend');
    JSON.parse(JsClass.getListData()).forEach(function (item) {
        var entry = document.createElement('li');
        var mark = document.createElement('span');
        mark.style.background = item.color;
        entry.appendChild(mark);
        entry.appendChild(document.createTextNode(item[legendKey]));
        legend.appendChild(entry);
    });
}
